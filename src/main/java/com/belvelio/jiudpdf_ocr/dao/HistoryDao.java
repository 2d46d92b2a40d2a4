package com.belvelio.jiudpdf_ocr.dao;

import com.belvelio.jiudpdf_ocr.entity.history.HistoryEO;

/**
 * 历史记录Dao
 */
public class HistoryDao extends BaseDao<HistoryEO> {
}
