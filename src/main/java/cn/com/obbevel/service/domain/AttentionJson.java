/*
 * Mutable serializable bean holding one row of per-user figures: identity (id, nick, img), the
 * counts bout, correct and costGold, a winning ratio with a text form, two flags and an mdate
 * timestamp. Getters and setters only store and return fields, with no checks or derived values,
 * so bout_winning and bout_winningText are not kept in step here and callers must set both.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

public class AttentionJson implements Serializable {
	private static final long serialVersionUID = 1L;

        public AttentionJson() {
        }

        /**
         * Fields have package access, so classes in this package can read and write them without
         * going through the accessors.
         */
        Integer id;
        String nick;
        String img;
        /**
         * Counters start at 0 rather than null, so a freshly built object reports zero activity;
         * id and bout_winning are boxed and stay null until set.
         */
        int bout = 0;
        int correct = 0;
        int costGold = 0;
        /**
         * Boxed Double, so getBout_winning may return null, and unboxing it to a double without a
         * check throws NullPointerException.
         */
        Double bout_winning;
        String bout_winningText;
        /**
         * Both flags start false and use is-prefixed getters, so bean-based serializers expose
         * them as the properties point and follow.
         */
        boolean point = false;
        boolean follow = false;
        long mdate;
        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getBout() {
            return bout;
        }

        public void setBout(int bout) {
            this.bout = bout;
        }

        public int getCorrect() {
            return correct;
        }

        public void setCorrect(int correct) {
            this.correct = correct;
        }

        public int getCostGold() {
            return costGold;
        }

        public void setCostGold(int costGold) {
            this.costGold = costGold;
        }

        public boolean isPoint() {
            return point;
        }

        public void setPoint(boolean point) {
            this.point = point;
        }

        public Double getBout_winning() {
            return bout_winning;
        }

        public void setBout_winning(Double bout_winning) {
            this.bout_winning = bout_winning;
        }

        public String getBout_winningText() {
            return bout_winningText;
        }

        public void setBout_winningText(String bout_winningText) {
            this.bout_winningText = bout_winningText;
        }

        public long getMdate() {
            return mdate;
        }

        public void setMdate(long mdate) {
            this.mdate = mdate;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

}
