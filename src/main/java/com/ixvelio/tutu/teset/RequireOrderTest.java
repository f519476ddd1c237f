/*
 * Returns a new list holding one sample order, with the service nickname, amount, creation time,
 * description, ID and type filled in.
 */
package com.ixvelio.tutu.teset;

import com.ixvelio.tutu.entity.dto.RequireOrderDTO;

import java.util.ArrayList;
import java.util.List;

public class RequireOrderTest {

    public static List<RequireOrderDTO> getTestData() {
        List<RequireOrderDTO> orderList = new ArrayList<>();
        RequireOrderDTO dto = new RequireOrderDTO();
        dto.setServiceNick("助理婷婷");
        dto.setAmount(112222.03);
        dto.setCreateTime(System.currentTimeMillis());
        dto.setDesc("订机票去天堂，头等舱豪华双人座位，总价为88888");
        // The order ID is stored as a string, not a number.
        dto.setOrderId("12131313");
        dto.setOrderTypeName("订机票");
        // The numeric type 1 is set by hand, separately from the type name set above.
        dto.setOrderType(1);
        orderList.add(dto);
        return orderList;
    }
}
