/*
 * Adds two PathEO queries to the generic DAO, both sorted on the time column in descending order
 * so the newest rows come first.
 */
package com.belvelio.jiudpdf_ocr.dao;

import com.belvelio.jiudpdf_ocr.entity.path.PathEO;

import java.util.List;

import org.litepal.LitePal;

/**
 * 文件夹地址信息存储
 */
public class PathDao extends BaseDao<PathEO> {

    public List<PathEO> findFolder(String... condition) {
        return LitePal.where(condition).order("time desc").find(PathEO.class);
    }

    public List<PathEO> findAllImage() {
        return LitePal.order("time desc").find(PathEO.class);
    }
}
