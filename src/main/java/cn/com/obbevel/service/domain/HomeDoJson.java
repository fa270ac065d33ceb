/*
 * Groups the parts of the home page answer in one Serializable bean: two Banner lists, the latest
 * chat room message in its socket form TransGroupMessageDo, and a Scheme list, each with plain
 * accessors.
 */
package cn.com.obbevel.service.domain;

import cn.com.obbevel.socket.domian.TransGroupMessageDo;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the home page query.
 */
public class HomeDoJson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The setters store each list by reference, so later changes to a list passed in are visible
	 * through the getters.
	 */
	private List<Banner> banners;// 轮播图
	private List<Banner> navigate;// 导航
	private TransGroupMessageDo messageDo;// 聊天室最新消息
	private List<Scheme> schemes;// 精彩赛事

	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	public List<Banner> getNavigate() {
		return navigate;
	}

	public void setNavigate(List<Banner> navigate) {
		this.navigate = navigate;
	}

	public TransGroupMessageDo getMessageDo() {
		return messageDo;
	}

	public void setMessageDo(TransGroupMessageDo messageDo) {
		this.messageDo = messageDo;
	}

	public List<Scheme> getSchemes() {
		return schemes;
	}

	public void setSchemes(List<Scheme> schemes) {
		this.schemes = schemes;
	}
}
