/*
 * Stores, deletes and looks up SelectBankBean rows keyed by taskId through the xUtils database
 * handle from DataBaseInit. Database errors are printed and swallowed, so callers see no
 * exception; the lookups return null on failure.
 */
package com.galvolia.taxi.database;

import android.app.Application;

import com.galvolia.taxi.database.databean.SelectBankBean;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SelectBankHandler {

    protected DataBaseInit dataBaseInit;

    public SelectBankHandler(Application application) {
        if ( dataBaseInit == null ) {
            // Each handler instance builds its own DataBaseInit from the application.
            dataBaseInit = new DataBaseInit(application);
        }
    }

    public void insert(SelectBankBean selectBankBean){
        try {
            // saveOrUpdate inserts a new row or overwrites the row with the same primary key.
            dataBaseInit.getDb().saveOrUpdate(selectBankBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete(String taskId){
        try {
            // Removes every row whose taskId matches, not just the first.
            dataBaseInit.getDb().delete(SelectBankBean.class, WhereBuilder.b("taskId", "=", taskId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<SelectBankBean> getAll(){
        List<SelectBankBean> userList = null;
        try {
            userList = dataBaseInit.getDb().selector(SelectBankBean.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }

    public SelectBankBean findByTaskId(String taskId){
        SelectBankBean user = null;
        try {
            // Returns the first matching row, or null when none matches or the query fails.
            user = dataBaseInit.getDb().selector(SelectBankBean.class).where("taskId", "=", taskId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }

    public DataBaseInit getDataBaseInit(){
        return dataBaseInit;
    }

}
