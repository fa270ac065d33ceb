/*
 * Keeps friend rows in the fuser table, keyed by fuid plus the current binding's id. update works
 * as an upsert: it looks the row up, then either updates it or inserts it. Without a binding,
 * lookups return null and inserts write nothing.
 */
package cn.com.obbevel.dao;

import android.content.Context;

import cn.com.obbevel.F;
import cn.com.obbevel.dao.domain.FuserDo;

import java.util.List;

public class FuserDao extends BaseDao {
	private static FuserDao instance = null;

	public static FuserDao getInstance() {
		if (instance == null) {
			instance = new FuserDao(F.APPLICATION);
		}
		return instance;
	}

	private FuserDao(Context context) {
		super(context);
	}

	/**
	 * Returns -1 when bean is null, there is no binding, or a row for this fuid already exists under the current uid.
	 * The uid is set on bean before the check.
	 */
	private long insert(FuserDo bean) {
		long _id = -1;
		if (bean != null && F.user.getBinding() != null) {
			bean.setUid(F.user.getBinding().getId().toString());
			FuserDo fuser = queryById(bean.getFuid());
			if (fuser == null) {
				_id = db.insert(bean);
			}
		}
		return _id;
	}

	public void updateFremarks(String fremarks, String fuid) {
		FuserDo rst = new FuserDo();
		// A fresh bean holding only fremarks supplies the update values.
		rst.setFremarks(fremarks);
		db.update(rst, " fuid=? and uid=?  ", new String[] { fuid, F.user.getBinding().getId().toString() });
	}

	public FuserDo queryById(String fuid) {
		if (F.user.getBinding() == null) {
			return null;
		}
		return db.findForObject(FuserDo.class, " fuid= ? and uid=? ",
				new String[] { fuid, F.user.getBinding().getId().toString() });
	}

	public void update(FuserDo fuserDo) {
		// With no binding, queryById returns null, so this falls through to insert, which then
		// returns -1 without writing.
		FuserDo fuse = queryById(fuserDo.getFuid());
		if (fuse != null) {
			db.update(fuserDo, " fuid=? and uid=?", new String[] { fuserDo.getFuid(),
					F.user.getBinding().getId().toString() });
		} else {
			insert(fuserDo);
		}
	}
	
	public List<FuserDo> queryAll(){
		return db.findForList(FuserDo.class, " uid=?", new String[] {F.user.getBinding().getId().toString()});
	}
}
