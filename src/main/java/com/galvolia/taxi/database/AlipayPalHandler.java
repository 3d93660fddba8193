/*
 * Stores, deletes and looks up AlipayPalBean rows keyed by taskId through the xUtils database
 * handle from DataBaseInit. Database errors are printed and swallowed, so callers see no
 * exception; the lookups return null on failure.
 */
package com.galvolia.taxi.database;

import android.app.Application;

import com.galvolia.taxi.database.databean.AlipayPalBean;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class AlipayPalHandler {

    protected DataBaseInit dataBaseInit;

    public AlipayPalHandler(Application application) {
        if ( dataBaseInit == null ) {
            // Each handler instance builds its own DataBaseInit from the application.
            dataBaseInit = new DataBaseInit(application);
        }
    }

    public void insert(AlipayPalBean alipayPalBean){
        try {
            // saveOrUpdate inserts a new row or overwrites the row with the same primary key.
            dataBaseInit.getDb().saveOrUpdate(alipayPalBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete(String taskId){
        try {
            // Removes every row whose taskId matches, not just the first.
            dataBaseInit.getDb().delete(AlipayPalBean.class, WhereBuilder.b("taskId", "=", taskId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<AlipayPalBean> getAll(){
        List<AlipayPalBean> userList = null;
        try {
            userList = dataBaseInit.getDb().selector(AlipayPalBean.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }

    public AlipayPalBean findByTaskId(String taskId){
        AlipayPalBean user = null;
        try {
            // Returns the first matching row, or null when none matches or the query fails.
            user = dataBaseInit.getDb().selector(AlipayPalBean.class).where("taskId", "=", taskId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }

    public DataBaseInit getDataBaseInit(){
        return dataBaseInit;
    }

}
