/*
 * Builds sample balance-change records for display testing, without any backend. Each call creates
 * and returns a new list with three entries, all with the Pay report type.
 */
package com.ixvelio.tutu.teset;

import com.ixvelio.tutu.entity.dto.BalanceReportDTO;
import com.ixvelio.tutu.enums.FundsType;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户余额变动明细测试数据
 */
public class BalanceReportDTOTest {

    public static List<BalanceReportDTO> getTestData() {
        BalanceReportDTO balanceReportDTO = new BalanceReportDTO();
        List<BalanceReportDTO> balanceList = new ArrayList<>();

        // The first two entries add 201.21 each, and the third subtracts 201.21, so the three
        // amounts sum to 201.21.
        balanceReportDTO.setChangeMoney(201.21);
        // Each entry reads the clock separately, so the timestamps can differ by a few
        // milliseconds.
        balanceReportDTO.setHappenTime(System.currentTimeMillis());
        balanceReportDTO.setReportType(FundsType.Pay.getCode());
        balanceList.add(balanceReportDTO);
        BalanceReportDTO balanceReportDTO1 = new BalanceReportDTO();
        balanceReportDTO1.setChangeMoney(201.21);
        balanceReportDTO1.setHappenTime(System.currentTimeMillis());
        balanceReportDTO1.setReportType(FundsType.Pay.getCode());
        balanceList.add(balanceReportDTO1);
        BalanceReportDTO balanceReportDTO2 = new BalanceReportDTO();
        balanceReportDTO2.setChangeMoney(-201.21);
        balanceReportDTO2.setHappenTime(System.currentTimeMillis());
        balanceReportDTO2.setReportType(FundsType.Pay.getCode());
        balanceList.add(balanceReportDTO2);
        return balanceList;
    }

}
