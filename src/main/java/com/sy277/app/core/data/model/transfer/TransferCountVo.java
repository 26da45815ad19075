/*
 * Holds one int count, which is set only in the constructor and read through getTransferCount.
 */
package com.sy277.app.core.data.model.transfer;

public class TransferCountVo {

    private int transferCount;

    public TransferCountVo(int transferCount) {
        this.transferCount = transferCount;
    }

    public int getTransferCount() {
        return transferCount;
    }

}
