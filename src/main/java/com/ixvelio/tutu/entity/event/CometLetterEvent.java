/*
 * A BaseEvent that carries one LetterDTO, which is null until setLetterInfo is called.
 */
package com.ixvelio.tutu.entity.event;

import com.ixvelio.tutu.entity.BaseEvent;
import com.ixvelio.tutu.entity.dto.LetterDTO;

public class CometLetterEvent extends BaseEvent{
	private LetterDTO letterInfo;

	public LetterDTO getLetterInfo() {
		return letterInfo;
	}

	public void setLetterInfo(LetterDTO letterInfo) {
		this.letterInfo = letterInfo;
	}
}
