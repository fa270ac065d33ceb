/*
 * Serializable bean for one match state: a keyword, two named sides with images, the times
 * schemetime, guesstime, mdate and enddate, the two point counts, a control code whose values are
 * listed on that field, a separate status code, the string lists ou, goal and ou_winning, plus
 * close, endcount and room. The class only stores what callers set; it does not tie control to
 * status or to the point fields, and it does not check that control holds one of the listed
 * values, so callers must keep these in step.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

public class FootVirtualJson implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Fields have package access, so code in the same package can change them directly without
         * the setters.
         */
        String keyword;
        
        String mstteam ;

        String mstteam_img ;

        String slvteam ;

        String slvteam_img ;

        long schemetime;

        long guesstime;

        /**
         * Points are primitive ints that start at 0, so a match with no score set reads as 0 to 0.
         */
        int mstpoint ;

        int slvpoint ;

        //0 未开赛, 1 进行中, 2 子盘停盘, 3 全盘停盘, 4 全场结束, 5 主队领先，6 客队领先, 7 两队平局
        int control;

        /**
         * status has no listed codes and is kept apart from control; its setter stores any int.
         */
        int status;

        /**
         * The three lists are stored by reference and default to null, so readers must handle a
         * list that was never set.
         */
        List<String> ou;

        List<String> goal;
        
        List<String> ou_winning;

        /**
         * close and endcount are ints and mdate and enddate are longs, so all of them read 0 until
         * set.
         */
        int close;

        long mdate;

        long enddate;

        int endcount;

        String room;
        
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

        public long getGuesstime() {
            return guesstime;
        }

        public void setGuesstime(long guesstime) {
            this.guesstime = guesstime;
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

        public int getControl() {
            return control;
        }

        public void setControl(int control) {
            this.control = control;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<String> getOu() {
            return ou;
        }

        public void setOu(List<String> ou) {
            this.ou = ou;
        }

        public List<String> getGoal() {
            return goal;
        }

        public void setGoal(List<String> goal) {
            this.goal = goal;
        }

        public long getMdate() {
            return mdate;
        }

        public void setMdate(long mdate) {
            this.mdate = mdate;
        }

        public long getEnddate() {
            return enddate;
        }

        public void setEnddate(long enddate) {
            this.enddate = enddate;
        }

        public int getEndcount() {
            return endcount;
        }

        public void setEndcount(int endcount) {
            this.endcount = endcount;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }

        public List<String> getOu_winning() {
            return ou_winning;
        }

        public void setOu_winning(List<String> ou_winning) {
            this.ou_winning = ou_winning;
        }

        public int getClose() {
            return close;
        }

        public void setClose(int close) {
            this.close = close;
        }

}
