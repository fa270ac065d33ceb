/*
 * Serializable bean describing one scheme: its id, two sides each with a name and image, the
 * string lists danshuang, rang and daxiao, and a schemetime value. It only stores and returns what
 * callers set; nothing here validates, orders or derives the lists.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

public class BetJson implements Serializable {
	private static final long serialVersionUID = 1L;

        /**
         * Fields have package access, so same-package code may set them directly without the
         * setters.
         */
        String schemeId;

        String mstteam;

        String mstteam_img;

        String slvteam;

        String slvteam_img;

        /**
         * Each list setter stores the given reference without copying, so the getter returns that
         * same list object, and a list never set stays null.
         */
        List<String> danshuang;

        List<String> rang;

        List<String> daxiao;

        /**
         * Primitive long, so it reads 0 when never set; the accessor names follow the schemetime
         * property also used by Scheme, FootData and FootVirtualJson.
         */
        long schemetime;

        public String getSchemeId() {
            return schemeId;
        }

        public void setSchemeId(String schemeId) {
            this.schemeId = schemeId;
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

        public List<String> getDanshuang() {
            return danshuang;
        }

        public void setDanshuang(List<String> danshuang) {
            this.danshuang = danshuang;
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

        public long getSchemetime() {
            return schemetime;
        }

        public void setSchemetime(long schemetime) {
            this.schemetime = schemetime;
        }



}
