/*
 * Forwards each message request (the full list, one page, customer-service messages after a given
 * id, marking one read and deleting one) to the inherited repository, passing the caller's
 * callback through unchanged. When the repository is null, every method returns without calling
 * the callback, so a caller waiting on it gets no answer.
 */
package com.sy277.app.core.vm.message;

import android.app.Application;

import androidx.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.source.repository.message.MessageRepository;
import com.sy277.app.core.callback.DataCallback2;

public class MessageViewModel extends AbsViewModel<MessageRepository> {

    public MessageViewModel(@NonNull Application application) {
        super(application);
    }

    public void requestMessages(DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestMessages(callback);
        }
    }

    public void requestMessagePage(int page, int pageSize, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.requestMessagePage(page, pageSize, callback);
        }
    }

    /** Customer-service messages with an id above afterId. */
    public void requestKefuMessages(int afterId, DataCallback2 callback) {
        if (mRepository != null) {
            mRepository.requestKefuMessages(afterId, callback);
        }
    }

    /**
     * readMessage takes a long id while deleteMessage takes an int, and both reach the repository
     * exactly as given, with no conversion here.
     */
    public void readMessage(long messageId, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.readMessage(messageId, callback);
        }
    }

    public void deleteMessage(int messageId, DataCallback2 callback) {
        if(mRepository != null){
            mRepository.deleteMessage(messageId, callback);
        }
    }
}
