/*
 * Base MVP types: a presenter holds a view and a model and makes a fresh model through createModel
 * on each attachView. detachView clears only the view, so the model stays until the next attach.
 * Each model owns its own HttpRequest and builds a new Gson for each toJson call.
 */
package com.belvelio.jiudpdf_ocr.ui.base;

import com.google.gson.Gson;
import com.belvelio.library.ability.request.HttpRequest;

import java.util.Map;

/**
 * MVP 基础契约: 每个界面的 V、P、M 都继承这里的类型。
 */
public interface BaseContract {

    interface V {
    }

    /**
     * The model is made by createModel() when the view attaches.
     */
    abstract class P<V extends BaseContract.V, M extends BaseContract.M> {
        protected V view;
        protected M model;

        protected abstract M createModel();

        public void attachView(V view) {
            this.view = view;
            this.model = createModel();
        }

        public void detachView() {
            this.view = null;
        }
    }

    abstract class M {
        protected HttpRequest http = new HttpRequest();

        protected String toJson(Map<String, Object> map) {
            return new Gson().toJson(map);
        }
    }
}
