/*
 * Groups the view, presenter and model types that bind this screen to BaseContract; none adds
 * members.
 */
package com.belvelio.jiudpdf_ocr.ui.home.userFile;

import com.belvelio.jiudpdf_ocr.ui.base.BaseContract;

public interface UserFileContact {

    interface V extends BaseContract.V {


    }

    abstract class P extends BaseContract.P<V, M> {


    }

    abstract class M extends BaseContract.M {


    }
}
