/*
 * Gives LitePal-backed save, delete, update and query helpers for one entity type T, which the
 * constructor reads from the subclass's generic declaration into entityClass. Methods that take an
 * object act on that LitePalSupport object itself, while the id, mark, condition and paging
 * methods use entityClass to pick the table. Each method is a single LitePal call, and the delete
 * and update methods return true when at least one row changed.
 */
package com.belvelio.jiudpdf_ocr.dao;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class BaseDao<T> {
    /**
     * Set once by the constructor and used by every query and by the id, mark and delete-all
     * deletes.
     */
    private Class<T> entityClass;

    /**
     * T is only resolved when the runtime class directly extends BaseDao with a concrete argument:
     * for HistoryDao the generic superclass is BaseDao<HistoryEO>, so types[0] is HistoryEO.class.
     */
    public BaseDao() {
        //获取父类的类型，getGenericSuperclass返回当前运行时的class表示的实体泛型超类
        Type type = getClass().getGenericSuperclass();
        if (type != null) {
            //返回实际类型参数数组
            ParameterizedType pType = (ParameterizedType) type;
            Type[] types = pType.getActualTypeArguments();
            //获取实体类
            entityClass = (Class<T>) types[0];
        }
    }

    /**
     * 保存对象
     */
    public boolean save(LitePalSupport t) {
        return t.save();
    }

    /**
     * 保存多个对象
     */
    public <A extends LitePalSupport> void save(List<A> t) {
        LitePal.saveAll(t);
    }

    /**
     * 删除对象
     */
    public boolean delete(LitePalSupport t) {
        return t.delete() != 0;
    }

    /**
     * 指定id删除对象
     */
    public boolean delete(long id) {
        // The id is bound to the ? placeholder as text through id + "".
        return LitePal.deleteAll(entityClass, "id = ?", id + "") != 0;
    }

    /**
     * 指定mark删除多个对象
     */
    public boolean deleteAllByMark(boolean mark) {
        // The flag is passed to the mark column as "1" for true or "0" for false.
        return LitePal.deleteAll(entityClass, "mark = ?", mark ? 1 + "" : 0 + "") != 0;
    }

    /**
     * 删除全部对象
     */
    public boolean deleteAll() {
        return LitePal.deleteAll(entityClass) != 0;
    }

    /**
     * 更新对象
     * @param id 所要更新对象的id值
     */
    public boolean update(LitePalSupport t, int id) {
        return t.update(id) != 0;
    }

    /**
     * 指定id查询T
     */
    public T findById(long id) {
        return LitePal.find(entityClass, id);
    }

    /**
     * 条件查询第一个对象
     */
    public T findByWhereFirst(String... condition) {
        // The first varargs element is the where clause with ? placeholders, and the rest fill
        // them in order, e.g. ("name = ?", "a").
        return LitePal.where(condition).findFirst(entityClass);
    }

    /**
     * 条件查询最后一个对象
     */
    public T findByWhereLast(String... condition) {
        return LitePal.where(condition).findLast(entityClass);
    }

    /**
     * 查询第一个对象
     */
    public T findFirst() {
        return LitePal.findFirst(entityClass);
    }

    /**
     * 查询最后一个对象
     */
    public T findLast() {
        return LitePal.findLast(entityClass);
    }

    /**
     * 条件查询
     */
    public List<T> findAllWhere(String... condition) {
        return LitePal.where(condition).find(entityClass);
    }

    /**
     * 查询所有对象
     */
    public List<T> findAll() {
        return LitePal.findAll(entityClass);
    }

    /**
     * 限制条数
     */
    public List<T> limit(int count) {
        return LitePal.limit(count).find(entityClass);
    }

    /**
     * 分页
     */
    public List<T> page(int page, int size) {
        // Pages start at zero: page 2 with size 20 skips 40 rows and returns rows 41 to 60. The
        // offset page * size is computed in int arithmetic.
        return LitePal.offset(page * size).limit(size).find(entityClass);
    }

    /**
     * 分页条件查询
     */
    public List<T> pageWhere(int page, int size, String... condition) {
        return LitePal.where(condition).offset(page * size).limit(size).find(entityClass);
    }
}
