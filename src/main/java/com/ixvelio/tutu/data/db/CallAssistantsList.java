/*
 * Builds the default service menu as a new list on every call: thirteen ServiceMenu entries in a
 * fixed display order, each keyed by its ServiceMenuType code, with a Chinese title and request
 * sentence, a drawable icon, 0L and false.
 */
package com.ixvelio.tutu.data.db;

import com.ixvelio.tutu.R;
import com.ixvelio.tutu.entity.dto.ServiceMenu;
import com.ixvelio.tutu.enums.ServiceMenuType;

import java.util.ArrayList;
import java.util.List;

public class CallAssistantsList {

    /**
     * The ServiceMenuType code is passed twice, as the first and sixth constructor argument, while
     * the second is null and the fifth empty. Because the list has thirteen entries, splitting it
     * at nine the way MenuDBDAO.queryListOne and queryListTwo do would give nine and four.
     */
    public static List<ServiceMenu> getServiceMenuData() {
        List<ServiceMenu> orderMenuList = new ArrayList<ServiceMenu>();
        orderMenuList.add(new ServiceMenu(ServiceMenuType.PTINT.getCode(), null, "免费照片冲印", "我要印刷照片", "", ServiceMenuType.PTINT.getCode(), R.drawable.icon_service_print, 0L, false));
        orderMenuList.add(new ServiceMenu(ServiceMenuType.RECHARGE.getCode(), null, "上门送充电宝", "我要租一个充电宝", "", ServiceMenuType.RECHARGE.getCode(), R.drawable.icon_service_recharge, 0L, false));
        orderMenuList.add(new ServiceMenu(ServiceMenuType.KEY.getCode(), null, "上门配钥匙", "我要配一把钥匙", "", ServiceMenuType.KEY.getCode(), R.drawable.icon_service_key, 0L, false));
        orderMenuList.add(new ServiceMenu(ServiceMenuType.UNLOCK.getCode(), null, "上门开锁", "我要找个师傅开锁", "", ServiceMenuType.UNLOCK.getCode(), R.drawable.icon_service_unlock, 0L, false));
        orderMenuList.add(new ServiceMenu(ServiceMenuType.LAUNDRY.getCode(), null, "上门洗衣", "我有些衣服要洗", "", ServiceMenuType.LAUNDRY.getCode(), R.drawable.icon_service_luandry, 0L, false));
        orderMenuList.add(new ServiceMenu(ServiceMenuType.CARCLEAN.getCode(), null, "上门洗车", "我要洗车", "", ServiceMenuType.CARCLEAN.getCode(), R.drawable.icon_service_carclean, 0L, false));
        orderMenuList.add(new ServiceMenu(ServiceMenuType.MEDICINE.getCode(), null, "上门送药", "我需要上门送药服务", "", ServiceMenuType.MEDICINE.getCode(), R.drawable.icon_service_medicine, 0L, false));
        orderMenuList.add(new ServiceMenu(ServiceMenuType.EAT.getCode(), null, "订餐", "我要订餐", "", ServiceMenuType.EAT.getCode(), R.drawable.icon_service_eat, 0L, false));
        orderMenuList.add(new ServiceMenu(ServiceMenuType.TICKET.getCode(), null, "订票", "我要订票", "", ServiceMenuType.TICKET.getCode(), R.drawable.icon_service_ticket, 0L, false));

        // Entries from here on are the tenth to thirteenth, so after a nine-item split they land
        // in the second part; the last one, titled as "more", asks for any other service.
        orderMenuList.add(new ServiceMenu(ServiceMenuType.INPTERPRET.getCode(), null, "翻译", "我要找一个翻译", "", ServiceMenuType.INPTERPRET.getCode(), R.drawable.icon_service_interpret, 0L, false));
        orderMenuList.add(new ServiceMenu(ServiceMenuType.TAX.getCode(), null, "租车", "我要租车", "", ServiceMenuType.TAX.getCode(), R.drawable.icon_service_tax, 0L, false));
        orderMenuList.add(new ServiceMenu(ServiceMenuType.BEHALF.getCode(), null, "代购", "我要代购", "", ServiceMenuType.BEHALF.getCode(), R.drawable.icon_service_behalf, 0L, false));
        orderMenuList.add(new ServiceMenu(ServiceMenuType.MORE.getCode(), null, "更多", "我要其他服务", "", ServiceMenuType.MORE.getCode(), R.drawable.icon_service_more, 0L, false));
        return orderMenuList;
    }
}
