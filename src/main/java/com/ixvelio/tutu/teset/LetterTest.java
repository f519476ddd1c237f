/*
 * Builds four sample private messages that cover each media type. The list holds one text message,
 * one picture message, and two order messages whose order status differs.
 */
package com.ixvelio.tutu.teset;

import com.ixvelio.tutu.entity.dto.LetterDTO;
import com.ixvelio.tutu.entity.dto.RequireOrderDTO;
import com.ixvelio.tutu.enums.MessageType;
import com.ixvelio.tutu.enums.RequireOrderState;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信测试数据
 */
public class LetterTest {
    public static List<LetterDTO> getLetterTestData() {
        List<LetterDTO> result = new ArrayList<LetterDTO>();
        LetterDTO a = new LetterDTO();
        // Only this text entry sets content.
        a.setContent("hah");
        a.setMediaType(MessageType.Text.getValue());
        result.add(a);
        LetterDTO a1 = new LetterDTO();
        a1.setMediaURL("");
        a1.setMediaType(MessageType.Picture.getValue());
        result.add(a1);
        LetterDTO a2 = new LetterDTO();
        // Order messages carry a RequireOrderDTO. This one is waiting for payment, and the next is
        // paid, so both order states can be rendered.
        a2.setMediaType(MessageType.Order.getValue());

        RequireOrderDTO requireOrderDTO = new RequireOrderDTO();
        requireOrderDTO.setOrderStatus(RequireOrderState.WaitPayment.getCode());
        a2.setOrderData(requireOrderDTO);
        result.add(a2);
        LetterDTO a3 = new LetterDTO();
        a3.setMediaType(MessageType.Order.getValue());
        RequireOrderDTO requireOrderDTO1 = new RequireOrderDTO();
        requireOrderDTO1.setOrderStatus(RequireOrderState.Paid.getCode());
        a3.setOrderData(requireOrderDTO1);
        result.add(a3);
        return result;
    }
}
