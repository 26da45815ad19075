/*
 * Stand-in for the unpublished "com.mvvm" MVVM framework's view-model base: an AndroidViewModel
 * that creates the repository named by its type argument.
 */
package com.mvvm.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class AbsViewModel<T extends AbsRepository> extends AndroidViewModel {

    public T mRepository;

    @SuppressWarnings("unchecked")
    public AbsViewModel(@NonNull Application application) {
        super(application);
        Class<?> repo = typeArgument(getClass(), AbsRepository.class);
        if (repo != null) {
            try {
                mRepository = (T) repo.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Called when the API host changes (ResultEvent 20001). The app's client reads its base URL
     * on every request, so there is nothing to rebuild here; a view model holding its own
     * client overrides this.
     */
    public void refreshApiService() {
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (mRepository != null) {
            mRepository.unDisposable();
        }
    }

    /** The view model named by the type argument of owner's class, kept in owner's store; null if none. */
    @SuppressWarnings("unchecked")
    static <V extends AbsViewModel> V of(ViewModelStoreOwner owner, Application app) {
        Class<?> type = typeArgument(owner.getClass(), AbsViewModel.class);
        if (type == null) {
            return null;
        }
        return (V) new ViewModelProvider(owner, ViewModelProvider.AndroidViewModelFactory.getInstance(app))
                .get((Class<? extends AbsViewModel>) type);
    }

    /** The first class type argument, up the superclass chain of c, that is a kind of base. */
    private static Class<?> typeArgument(Class<?> c, Class<?> base) {
        for (; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && base.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return null;
    }
}
