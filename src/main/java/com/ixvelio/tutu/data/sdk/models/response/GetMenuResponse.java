/*
 * Menu response whose menu list arrives as a JSON string in menusJsonKey and is decoded with Gson
 * on demand.
 */
package com.ixvelio.tutu.data.sdk.models.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvelio.tutu.app.utils.LogUtils;
import com.ixvelio.tutu.data.sdk.models.AbstractServiceResponse;
import com.ixvelio.tutu.entity.dto.ServiceMenu;

import java.util.List;

public class GetMenuResponse extends AbstractServiceResponse {
    private static String TAG = GetInfoResponse.class.getSimpleName();

    @Override
    public Class<? extends AbstractServiceResponse> getParseClz() {
        return this.getClass();
    }

    /**
     * Logs the raw string, then parses it on every call with a fresh Gson; the TypeToken subclass
     * keeps the List<ServiceMenu> element type that erasure drops. A null string gives null.
     */
    public List<ServiceMenu> getMenuList() {
        Gson os = new Gson();
        LogUtils.e(TAG, "menusJsonKey：" + getData().menusJsonKey);
        return os.fromJson(getData().menusJsonKey, new TypeToken<List<ServiceMenu>>() {
        }.getType());
    }
}
