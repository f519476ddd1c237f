/*
 * Describes a file-carrying POST that publishes a letter. getParams copies the recipient, content,
 * media type, uuid, duration and location from the LetterDTO, and filePath returns the letter's
 * media URL as the file to upload.
 */
package com.ixvelio.tutu.data.sdk.models.request;

import com.ixvelio.tutu.data.sdk.contants.HttpUrlContants;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceRequest;
import com.ixvelio.tutu.entity.dto.LetterDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * 发表留言请求
 */
public class PostLetterRequest extends AbstractServiceRequest {

	private LetterDTO letter;

	/**
	 * 留言对象
	 * 
	 * @param letter
	 */
	public void setLetter(LetterDTO letter) {
		this.letter = letter;
	}

	/**
	 * 请求URL
	 */
	@Override
	public String getURL() {
		return HttpUrlContants.API_URL_LETTER_POST;
	}

	/**
	 * 提交参数
	 */
	@Override
	public Map<String, Object> getParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		// setLetter must run first; every parameter and filePath is read from letter, so a null
		// letter throws NullPointerException.
		params.put("toUid", letter.getToUid());
		params.put("content", letter.getContent());
		params.put("mediaType", letter.getMediaType());		
		params.put("uuid",letter.getUuid());
		params.put("duration", letter.getDuration());
		
		params.put("longitude", letter.getLongitude());
		params.put("latitude", letter.getLatitude());
		params.put("address", letter.getAddress());
		
		return params;
	}

	@Override
	public Map<String, String> getHeader() {

		Map<String, String> map = super.getHeader();
		// Removes the JSON Content-Type set by the base header while keeping the device and
		// signature entries.
		map.remove("Content-Type");

		return map;
	}

	/**
	 * 是否Post请求时是文件类型
	 */
	@Override
	public boolean IsPostByFileType() {
		return true;
	}

	/**
	 * 上传文件地址
	 */
	@Override
	public String filePath() {
		return letter.getMediaURL();
	}
}
