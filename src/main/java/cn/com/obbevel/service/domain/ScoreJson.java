/*
 * Serializable bean for a match's score view: id, img, status, the two points with per-side plan
 * texts, content with contentstatus, sparetime, createtime and a plan value. NbaScoreStatJson
 * embeds one instance, and HomeJson repeats all of these fields under the same names and types;
 * keeping them aligned is up to callers, since neither class has a method that copies between
 * them.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

public class ScoreJson implements Serializable {
	private static final long serialVersionUID = 1L;

        /**
         * The only constructor declared, taking no arguments, so all fields begin at their
         * defaults.
         */
        public ScoreJson() {
		}

		String id;

        String img;

        /**
         * status and both points are boxed and start null, so code reading them must check for
         * null before doing arithmetic, since unboxing null throws NullPointerException.
         */
        Integer status;

        Integer mstpoint;

        Integer slvpoint;

        String mstpointplan;
        
        String slvpointplan;

        String content;
        
        String sparetime;

        /**
         * createtime, contentstatus and plan are primitives that start at 0 rather than null.
         */
        long createtime;

        int contentstatus;

        int plan;
        
        public String getId() {
            return id;
        }
        
        public void setId(String id) {
            this.id = id;
        }
        
        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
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

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getCreatetime() {
			return createtime;
		}

		public void setCreatetime(long createtime) {
			this.createtime = createtime;
		}

		public int getPlan() {
			return plan;
		}

		public void setPlan(int plan) {
			this.plan = plan;
		}

		public String getSparetime() {
			return sparetime;
		}

		public void setSparetime(String sparetime) {
			this.sparetime = sparetime;
		}

		public int getContentstatus() {
			return contentstatus;
		}

		public void setContentstatus(int contentstatus) {
			this.contentstatus = contentstatus;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

}
