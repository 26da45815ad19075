/*
 * Sends transfer actions to the inherited repository: submitting one with toUid, money, totpcode,
 * pwd, name and qudao; listing and paging a user's transfers; fetching a detail; and cancelling or
 * confirming a record by rzid. Arguments pass through untouched, and a null repository means no
 * request and no callback.
 */
package com.sy277.app.core.vm.transfer;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.source.repository.transfer.TransferRepository;
import com.sy277.app.core.callback.DataCallback2;

public class TransferViewModel extends AbsViewModel<TransferRepository> {

    public TransferViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * money is a String and is forwarded without parsing or checks here.
     */
    public void submitTransfer(String toUid, String money, String totpcode, String pwd, String name, String qudao, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.submitTransfer(toUid, money, totpcode, pwd, name, qudao, callback);
        }
    }

    public void requestTransferList(int userId, int page, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestTransferList(userId, page, callback);
        }
    }

    public void getTransferDetail(int userId, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.getTransferDetail(userId, callback);
        }
    }

    /**
     * requestTransferList and requestTransferPage take the same userId and page arguments, yet
     * reach separate repository methods.
     */
    public void requestTransferPage(int userId, int page, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestTransferPage(userId, page, callback);
        }
    }

    public void cancelTransfer(String rzid, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.cancelTransfer(rzid, callback);
        }
    }

    public void confirmTransfer(String rzid, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.confirmTransfer(rzid, callback);
        }
    }
}
