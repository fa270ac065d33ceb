/*
 * Holds one entry of a task list for serialization: an int type, the TaskDoJson with the task's
 * details, a news flag and a display title. Each is reached through plain getters and setters with
 * no checks.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

/*** 所有任务 ***/
public class TaskAllDoJson implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int type;
	private TaskDoJson taskDoJson;
	/**
	 * Primitive, so it reads false until setNews(true) is called.
	 */
	private boolean news;
	String title;//标题，标题名加上任务累计完成次数，如：加入群组（2/5）

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TaskDoJson getTaskDoJson() {
		return taskDoJson;
	}

	public void setTaskDoJson(TaskDoJson taskDoJson) {
		this.taskDoJson = taskDoJson;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isNews() {
		return news;
	}

	public void setNews(boolean news) {
		this.news = news;
	}


}
