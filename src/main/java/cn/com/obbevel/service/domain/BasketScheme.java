/*
 * Carries one basketball match as the server sends it: keyword, league and status, both teams with
 * their icons, start time and running time, total and per-period scores, three odds lists, the
 * follow flag and linked news. Getters and setters read and write the fields directly, with no
 * checks or copies. A returned list is therefore the one held, and changing it changes this
 * object.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A basketball match with its odds. Points are boxed: null until the match has a score.
 */
public class BasketScheme implements Serializable {

	private static final long serialVersionUID = 1L;

	private String keyword;// 赛程ID
	/**
	 * Read as a one-letter string; any value other than A, B or F matches none of the three
	 * states.
	 */
	private String status;// A 进行中, B 未开赛, F 完场
	private String content;// 比赛进行时间
	private String mname;// 联赛名称
	private String mstteam;// 主队名称
	private String mstteam_img;// 主队图标
	private String slvteam;// 客队名称
	private String slvteam_img;// 客队图标
	/**
	 * Primitive, so it reads 0 when the server sends no time.
	 */
	private long schemetime;// 比赛时间
	/**
	 * Unboxing a null point throws NullPointerException, for example int p = getMstpoint() before
	 * the match has a score. Check for null first, as ScoreAdapter does for its live rows.
	 */
	private Integer mstpoint;// 主队得分
	private Integer slvpoint;// 客队得分
	private String mstpointplan;// 主队各节比分
	private String slvpointplan;// 客队各节比分
	/**
	 * The odds lists may be null when they are not sent, and their element order is kept as
	 * received.
	 */
	private List<String> rang;// 让分
	private List<String> daxiao;// 大小
	private List<String> danshuang;// 单双
	/**
	 * Any value other than 1, including the default 0, means the match is not followed.
	 */
	private int attention;// 1 已关注
	private List<NewsContentJson> news;// 相关新闻

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public String getMstteam() {
		return mstteam;
	}

	public void setMstteam(String mstteam) {
		this.mstteam = mstteam;
	}

	public String getMstteam_img() {
		return mstteam_img;
	}

	public void setMstteam_img(String mstteam_img) {
		this.mstteam_img = mstteam_img;
	}

	public String getSlvteam() {
		return slvteam;
	}

	public void setSlvteam(String slvteam) {
		this.slvteam = slvteam;
	}

	public String getSlvteam_img() {
		return slvteam_img;
	}

	public void setSlvteam_img(String slvteam_img) {
		this.slvteam_img = slvteam_img;
	}

	public long getSchemetime() {
		return schemetime;
	}

	public void setSchemetime(long schemetime) {
		this.schemetime = schemetime;
	}

	public Integer getMstpoint() {
		return mstpoint;
	}

	public void setMstpoint(Integer mstpoint) {
		this.mstpoint = mstpoint;
	}

	public Integer getSlvpoint() {
		return slvpoint;
	}

	public void setSlvpoint(Integer slvpoint) {
		this.slvpoint = slvpoint;
	}

	public String getMstpointplan() {
		return mstpointplan;
	}

	public void setMstpointplan(String mstpointplan) {
		this.mstpointplan = mstpointplan;
	}

	public String getSlvpointplan() {
		return slvpointplan;
	}

	public void setSlvpointplan(String slvpointplan) {
		this.slvpointplan = slvpointplan;
	}

	public List<String> getRang() {
		return rang;
	}

	public void setRang(List<String> rang) {
		this.rang = rang;
	}

	public List<String> getDaxiao() {
		return daxiao;
	}

	public void setDaxiao(List<String> daxiao) {
		this.daxiao = daxiao;
	}

	public List<String> getDanshuang() {
		return danshuang;
	}

	public void setDanshuang(List<String> danshuang) {
		this.danshuang = danshuang;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public List<NewsContentJson> getNews() {
		return news;
	}

	public void setNews(List<NewsContentJson> news) {
		this.news = news;
	}
}
