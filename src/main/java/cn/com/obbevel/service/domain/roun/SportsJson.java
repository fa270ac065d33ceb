/*
 * Carries one match recommendation for serialization. It holds the two teams, league id and name,
 * match time, each side's point value and recommended plan, red cards, text content, a status and
 * four string lists. Every member is a plain field whose getter and setter store and return the
 * value without checks or copies.
 */
package cn.com.obbevel.service.domain.roun;

import java.io.Serializable;
import java.util.List;

public class SportsJson implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	    //群推荐关键标记=群的ID
		private String keyword;
		// 主队名
		private String mstteam;
		// 客队名
		private String slvteam;
		//比赛时间
		private long schemetime;		
		// 联赛ID
		private int mid;
		// 联赛名
		private String mname;
		// 主队Point
		private int mstpoint;
		// 客队Point
		private int slvpoint;
		// 主队推荐
		private String mstpointplan;
		// 客队推荐
		private String slvpointplan;
		//推荐内容
		private String content;
		// 主队红卡
		private Integer mstredcard;
		// 客队红卡
		private Integer slvredcard;
		//状态1=正常2=作废
		private String status;
		//让球
		private List<String> rang;
		//大小
		private List<String> ou;
		//大小球
		private List<String> daxiao;
		//单双
		private List<String> danshuang;
		
		/**
		 * Boxed, so it is null until setType is called, while int fields such as mid and the
		 * points default to 0.
		 */
		private Integer type;

		public Integer getType() {
			return type;
		}

		public void setType(Integer type) {
			this.type = type;
		}

		public String getKeyword() {
			return keyword;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public String getMstteam() {
			return mstteam;
		}

		public void setMstteam(String mstteam) {
			this.mstteam = mstteam;
		}

		public String getSlvteam() {
			return slvteam;
		}

		public void setSlvteam(String slvteam) {
			this.slvteam = slvteam;
		}

		/**
		 * The match time is kept as a raw long; no unit conversion is applied, and it comes back
		 * exactly as set.
		 */
		public long getSchemetime() {
			return schemetime;
		}

		public void setSchemetime(long schemetime) {
			this.schemetime = schemetime;
		}

		public int getMid() {
			return mid;
		}

		public void setMid(int mid) {
			this.mid = mid;
		}

		public String getMname() {
			return mname;
		}

		public void setMname(String mname) {
			this.mname = mname;
		}

		public int getMstpoint() {
			return mstpoint;
		}

		public void setMstpoint(int mstpoint) {
			this.mstpoint = mstpoint;
		}

		public int getSlvpoint() {
			return slvpoint;
		}
  
		public void setSlvpoint(int slvpoint) {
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

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		/**
		 * Red card counts are boxed, so a match without card data gives null here rather than 0;
		 * unboxing into an int needs a null check.
		 */
		public Integer getMstredcard() {
			return mstredcard;
		}

		public void setMstredcard(Integer mstredcard) {
			this.mstredcard = mstredcard;
		}

		public Integer getSlvredcard() {
			return slvredcard;
		}

		public void setSlvredcard(Integer slvredcard) {
			this.slvredcard = slvredcard;
		}

		/**
		 * The status is text, so the values 1 and 2 from the field comment compare as the strings
		 * "1" and "2", not as numbers.
		 */
		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		/**
		 * Each list getter returns the very list passed to its setter, so a caller's changes to it
		 * show up in this object.
		 */
		public List<String> getRang() {
			return rang;
		}

		public void setRang(List<String> rang) {
			this.rang = rang;
		}

		public List<String> getOu() {
			return ou;
		}

		public void setOu(List<String> ou) {
			this.ou = ou;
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

		
	
	}
