/*
 * Submits a completed task at most once per calendar day. run reads the time of the last success
 * stored under "task@" plus the task id, and calls load only when nothing is stored or that time
 * formats to a different day than now. load tries twice with a five-second pause and records the
 * current time only on status 0, so a failed submission is tried again on the next run.
 */
package cn.com.obbevel.run;

import android.os.SystemClock;
import android.util.Log;

import cn.com.obbevel.service.UserService;
import cn.com.obbevel.service.domain.AppProxyResultDo;

import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;

/**
 * 完成任务，同一任务每天只提交一次
 * 
 *
 */

public class TaskdoneRun implements Runnable {

	private int taskId;
	private static final int try_time = 2;

	/**
	 * Built as "task@" followed by the id, e.g. task 3 uses the key "task@3".
	 */
	private String taskName = "task@";

	public TaskdoneRun(int taskId) {
		this.taskId = taskId;
		taskName += taskId;
	}

	@Override
	public void run() {

		// 0 means no success has been recorded for this task yet, so the task is submitted.
		long oldTime = PropertiesUtil.getInstance().getLong(taskName, 0);
		if (oldTime != 0) {
			String times = StringUtil
					.getYYYYMMDDFormat(System.currentTimeMillis());
			String old = StringUtil.getYYYYMMDDFormat(oldTime);
			// A stored time from an earlier day formats differently from now, so the task is
			// submitted; a time from earlier today matches, so nothing is sent.
			if (times != old && !times.equals(old)) {
				load();
			}
		} else {
			load();
		}
	}

	private void load() {
		int cnt = 0;
		AppProxyResultDo app = null;
		while (cnt < try_time) {
			app = UserService.getInstance().taskdone(taskId);
			if (app.getStatus() == 0) {
				break;
			}
			cnt++;
			SystemClock.sleep(5000);
		}
		Log.d("微信分享成功===", app.getStatus() + "");
		// Only a success updates the stored time, which blocks further submissions for the rest of
		// that day.
		if (app.getStatus() == 0) {
			PropertiesUtil.getInstance().setLong(taskName,
					System.currentTimeMillis());
		}
	}

}
