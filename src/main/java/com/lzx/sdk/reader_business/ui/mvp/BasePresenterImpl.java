package com.lzx.sdk.reader_business.ui.mvp;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * mView is the attached screen; canInvokingAct is true from attachView until detachView (the
 * screen's onDestroy), and answers arriving later must leave mView alone.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {
    protected V mView;
    protected boolean canInvokingAct;

    @Override
    public void attachView(V view) {
        mView = view;
        canInvokingAct = true;
    }

    @Override
    public void detachView() {
        canInvokingAct = false;
    }

    /**
     * The presenter named by the second type argument of the screen's MVP base class, attached to
     * the screen.
     */
    @SuppressWarnings("unchecked")
    static <P extends BasePresenterImpl> P createFor(BaseView view) {
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) superType).getActualTypeArguments();
                if (arguments.length == 2 && arguments[1] instanceof Class && BasePresenterImpl.class.isAssignableFrom((Class<?>) arguments[1])) {
                    try {
                        Constructor<?> constructor = ((Class<?>) arguments[1]).getDeclaredConstructor();
                        constructor.setAccessible(true);
                        P presenter = (P) constructor.newInstance();
                        presenter.attachView(view);
                        return presenter;
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create presenter of " + view.getClass().getName(), e);
                    }
                }
            }
        }
        throw new IllegalStateException("no presenter type on " + view.getClass().getName());
    }
}
