/*
 * Declares the view, model and presenter base types for the file conversion screen, each built on
 * the shared BaseContract types.
 */
package com.belvelio.jiudpdf_ocr.ui.home.convert;

import com.belvelio.jiudpdf_ocr.ui.base.BaseContract;

/**
 * ================================================
 * 描述: 文件转换
 * ================================================
 */
public interface ConvertContact {

    interface V extends BaseContract.V {

    }

    //Model基类,可以定义一些通用的方法
    abstract class M extends BaseContract.M {

    }

    //Presenter基类,可以定义一些通用的方法
    abstract class P extends BaseContract.P<V, M> {

    }
}
