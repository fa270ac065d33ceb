/*
 * Serializable bean for one match row: id, two sides with names, images and points, status,
 * schemetime and createtime, a plan value with per-side plan texts, content with its
 * contentstatus, sparetime, chatroomId and img. It holds every field of ScoreJson under the same
 * names and types, plus the side names, images, schemetime and chatroomId, so code moving values
 * between the two must copy each shared field by hand, as neither class has a copy method.
 * Accessors only store and return.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

public class HomeJson implements Serializable {
	private static final long serialVersionUID = 1L;

        /**
         * The only constructor declared, taking no arguments, so every instance starts with all
         * fields at their defaults.
         */
        public HomeJson() {
			super();
		}

        String id;

        String mstteam;

        String mstteam_img;

        String slvteam;

        String slvteam_img;

        /**
         * Points and status are boxed Integers, so they are null until set and unboxing them
         * unchecked throws NullPointerException; plan and contentstatus are ints that start at 0.
         */
        Integer mstpoint;

        Integer slvpoint;

        Integer status;

        /**
         * schemetime and createtime are primitive longs and read 0 when never set.
         */
        long schemetime;

        long createtime;

        int plan;
        
        String mstpointplan;
        
        String slvpointplan;

        String content;
        
        String sparetime;
        
        String chatroomId;
        
        String img;
        
        /**
         * Only contentstatus is private; the other fields have package access and can be set
         * directly from this package.
         */
        private int contentstatus;
        
        public String getId() {
            return id;
        }
        
        public void setId(String id) {
            this.id = id;
        }
        
        public String getChatroomId() {
			return chatroomId;
		}

		public void setChatroomId(String chatroomId) {
			this.chatroomId = chatroomId;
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

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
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
