/*
 * Reads and writes chat rows in ballChat for the account whose id comes from F.user's binding.
 * Most queries, updates and deletes filter on that uid, so several accounts share one table.
 * Inserts fill a default nick, stamp the uid and skip duplicates. Readers return each
 * conversation's latest row, or pages of 20 older rows keyed by ctime, and unread rows are matched
 * as the text false in the read column.
 */
package cn.com.obbevel.dao;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.obbevel.F;
import cn.com.obbevel.dao.domain.ChatDo;
import cn.com.obbevel.util.ChatSendState;

import com.talrotro.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatDao extends BaseDao {
	private static ChatDao instance = null;

	/**
	 * Built lazily on the first call with F.APPLICATION as context; later calls return that same
	 * instance.
	 */
	public static ChatDao getInstance() {
		if (instance == null) {
			instance = new ChatDao();
		}
		return instance;
	}

	private ChatDao(Context context) {
		super(context);
	}

	private ChatDao() {
		super(F.APPLICATION);
	}

	public ChatDo queryById(long _id) {
		return db.findForObject(ChatDo.class, " _id =? ",
				new String[] { _id + "" });
	}

	/**
	 * Duplicate check used by insert: it returns true when this uid already has a row with the
	 * same fuid and ctime. For example, a second message from fuid 10001 at ctime 1500 is skipped.
	 */
	public boolean queryById(String fuid, long ctime) {
		List<ChatDo> rst = db.findForList(ChatDo.class,
				" fuid =?  AND ctime=? AND uid=?", new String[] { fuid,
						ctime + "", F.user.getBinding().getId().toString() });
		if (rst != null && rst.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean queryById(String fuid) {
		List<ChatDo> rst = db.findForList(ChatDo.class,
				" fuid =?  AND  uid=?",
				new String[] { fuid, F.user.getBinding().getId().toString() });
		if (rst != null && rst.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the new row id, or -1 when bean is null or its fuid and ctime pair already exists;
	 * the uid is written onto bean only after that check passes.
	 */
	public long insert(ChatDo bean) {
		long _id = -1;
		if (bean != null) {
			if (StringUtil.isBlank(bean.getNick())) {
				bean.setNick(F.DEFAULT_USER_NICK);
			}
			if (!queryById(bean.getFuid(), bean.getCtime())) {
				bean.setUid(F.user.getBinding().getId().toString());
				_id = db.insert(bean);
			}
		}
		return _id;
	}

	/**
	 * Unlike insert, this skips whenever the conversation has any row for this uid, so it keeps at
	 * most one row per fuid; the uid is set on bean even when nothing is inserted.
	 */
	public long insertMsg(ChatDo bean) {
		long _id = -1;
		if (bean != null) {
			if (StringUtil.isBlank(bean.getNick())) {
				bean.setNick(F.DEFAULT_USER_NICK);
			}
			bean.setUid(F.user.getBinding().getId().toString());
			if (!queryById(bean.getFuid())) {
				_id = db.insert(bean);
			}
		}
		return _id;
	}

	public void updateChatState(Long _id, ChatDo bean) {
		// A null _id throws NullPointerException here before the update runs.
		db.update(bean, "_id=?", new String[] { _id.toString() });
	}

	/**
	 * 查最近的系统通知
	 */
	public List<ChatDo> getRecentNotify() {
		List<ChatDo> list = null;
		try {
			// The subquery takes the largest ctime among fuid 100 rows of this uid, and rows whose
			// ctime equals it come back newest first; the result is null if the query throws.
			list = db
					.findForList(
							ChatDo.class,
							"ctime IN (SELECT MAX(ctime) FROM  "
									+ "ballChat"
									+ " where fuid = "
									+ "100"
									+ " and uid ="
									+ F.user.getBinding().getId().toString()
									+ "  GROUP BY fuid ) ORDER BY ctime DESC ",
							new String[] {});
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查最近聊天
	 */
	public List<ChatDo> getRecent() {
		List<ChatDo> list = null;
		try {
			// GROUP BY fuid yields each conversation's latest ctime for fuid at or above 10000,
			// and the outer filter keeps this uid's rows at those times, newest first.
			list = db
					.findForList(
							ChatDo.class,
							"ctime IN (SELECT MAX(ctime) FROM   "
									+ "ballChat"
									+ " where uid="
									+ F.user.getBinding().getId().toString()
									+ " and fuid >="+"10000"+" GROUP BY fuid )  AND uid=? ORDER BY  ctime DESC",
							new String[] { F.user.getBinding().getId()
									.toString() });
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查某个用户是否有未读消息
	 */
	public boolean hasUnreadChats(String fuid) {
		boolean result = false;
        SQLiteDatabase originDB = db.getOriginDb();
        Cursor cursor = null;        
        try {
            cursor = originDB.rawQuery("SELECT COUNT(*) FROM "+"ballChat"+" WHERE fuid=? AND read=? "+" AND uid=?", new String[]{fuid,String.valueOf(false),F.user.getBinding().getId().toString()});
            // COUNT(*) yields a single row, so only the first row is read; on any exception the
            // result stays false.
            while (cursor.moveToNext()) {
           	 if (cursor.getInt(0) > 0) {
           		 result = true;
           	 }
           	 break;
            }
            
        } catch (Throwable ex) {
        	ex.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        
		return result;
	}

	/**
	 * Pages backwards, with start_seq_id as an exclusive ctime bound: up to 20 older rows are
	 * fetched newest first, then reversed. For example, ctimes 1 to 30 with start 25 give 5 to 24
	 * in ascending order. The result is null when start_seq_id is below 1, the query throws or
	 * nothing matches.
	 */
	public List<ChatDo> getChats(String fuid, long start_seq_id) {
		List<ChatDo> rst = null;
		if (start_seq_id >= 1) {
			List<ChatDo> list = null;
			try {
				list = db.findForList(ChatDo.class, " fuid = ?  AND ctime< ?  AND uid=?",
						new String[] { fuid, Long.toString(start_seq_id), F.user.getBinding().getId().toString() },
						"ctime desc limit 20");
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (list != null && list.size() != 0) {
				rst = new ArrayList<ChatDo>();
				for (int i = list.size() - 1; i >= 0; i--) {
					rst.add(list.get(i));
				}
			}
		}
		return rst;
	}

	public List<ChatDo> getNotifyChats(String fuid, long start_seq_id) {
		List<ChatDo> rst = null;
		if (start_seq_id >= 1) {
			List<ChatDo> list = null;
			try {
				list = db.findForList(ChatDo.class, " fuid = ?  AND ctime< ?  AND uid=?",
						new String[] { fuid, Long.toString(start_seq_id), F.user.getBinding().getId().toString() },
						"ctime desc limit 20");
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (list != null && list.size() != 0) {
				rst = list;
			}
		}
		return rst;
	}

	/**
	 * Ids below 1 are ignored; the update bean carries only the sent state, and errors are printed
	 * rather than thrown.
	 */
	public void setChatSended(long _id) {
		if (_id >= 1) {
			try {
			ChatDo bean = new ChatDo();
			bean.setState(ChatSendState.SENDED.value);
			db.update(bean, "_id=?", new String[] { Long.toString(_id) });
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	public void setChatSended(ChatDo bean) {
		db.update(bean, "_id=?", new String[] { Long.toString(bean.get_id()) });
	}

	/**
	 * 是否存在未读消息
	 */
	public boolean isRead() {
		boolean result = false;
		if(F.user!=null){
			// True when this uid has at least one row whose read column is the text false; limit 2
			// only caps the fetch, and a null F.user gives false.
			List<ChatDo> bean= db.findForList(ChatDo.class, "read= ? and uid= ? ", new String[] {"false",F.user.getBinding().getId().toString()}, "  fuid asc  limit 2");
			if(bean!=null&&bean.size()>0){
				return true;
			}
		} 
		return result;
	}
	
	public void readChatsByUid(String fuid) {
		try {
			ChatDo bean = new ChatDo();
			bean.setRead(true);
			db.update(bean, "fuid=? AND uid=?", new String[] { fuid,F.user.getBinding().getId().toString() });
			// Sent only after the update succeeds, so receivers of this action are told only once
			// the rows have changed.
			Intent it = new Intent("android.intent.action.news_recent");
			F.APPLICATION.sendBroadcast(it);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void removeChatsByUid(String fuid) {
		try {
		db.delete(ChatDo.class, "fuid=? and uid=?", new String[] { fuid,F.user.getBinding().getId().toString() });
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public void removeChatsById(long  _id) {
		if (_id >= 1) {
			try {
				db.delete(ChatDo.class, "_id=?", new String[] { Long.toString(_id) });
				} catch (Throwable e) {
					e.printStackTrace();
				}
		}
	}
	
}
