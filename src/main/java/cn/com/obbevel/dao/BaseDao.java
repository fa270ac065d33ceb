/*
 * Opens the SQLite database tx_ball.db through a Db built from the given context. On init it
 * creates the ballChat and fuser tables that ChatDao and FuserDao use.
 */
package cn.com.obbevel.dao;

import android.content.Context;
import android.util.Log;

import com.orm.Db;

public class BaseDao {
	protected Db db;

	public BaseDao(Context context) {
		Db.DaoConfig daoConfig = new Db.DaoConfig();
		daoConfig.setContext(context);
		daoConfig.setDbName("tx_ball.db");
		daoConfig.setDebug(false);
		db = Db.create(daoConfig);
	}

	/**
	 * 创建表
	 */
	public void init() {
		Log.d("BellBaseDao", " init table");
		String ballChat = "CREATE TABLE if not exists  "
				+ "ballChat"
				+ " (_id INTEGER PRIMARY KEY autoincrement,"
				+ "fuid TEXT,uid TEXT,nick TEXT,img TEXT,msgtype INTEGER,content TEXT,ctime TEXT,rongId INTEGER,state INTEGER,read TEXT,receive TEXT,news TEXT);";
		String fuser = "CREATE TABLE if not exists  "
				+ "fuser"
				+ " (_id INTEGER PRIMARY KEY autoincrement,"
				+ "fuid TEXT,uid TEXT,fnick TEXT,fimg TEXT,sex INTEGER,fremarks TEXT);";
		// Both statements use if not exists, so init can run on every start without failing or
		// dropping existing rows.
		db.execSql(ballChat);
		db.execSql(fuser);
	}

}
