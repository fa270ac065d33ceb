/*
 * Serializable bean pairing one ScoreJson with four string lists of player and team statistics and
 * a scoreidstr text. The nested ScoreJson is held by reference, so changes made through the object
 * returned by getScoreJson alter the same object this bean serializes.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

public class NbaScoreStatJson implements Serializable{

	private static final long serialVersionUID = 1L;

        
        /**
         * Public as well as wrapped by accessors, so callers may set it either way; ScoreJson must
         * stay Serializable or Java serialization of this bean throws NotSerializableException.
         */
        public ScoreJson scoreJson;
        
        public ScoreJson getScoreJson() {
            return scoreJson;
        }

        public void setScoreJson(ScoreJson scoreJson) {
            this.scoreJson = scoreJson;
        }
        
        
        private List<String> mstplayerstat; // 主球队明星球员

        private List<String> slvplayerstat; // 客球队明星球员

        private List<String> topteamstat; // 西联盟 得分 篮板 助攻

        private List<String> teamstat; // 东联盟 得分 篮板 助攻
        
        /**
         * scoreidstr and the four lists default to null and are stored exactly as given.
         */
        private String scoreidstr;

        public String getScoreidstr() {
            return scoreidstr;
        }

        public void setScoreidstr(String scoreidstr) {
            this.scoreidstr = scoreidstr;
        }

        public List<String> getMstplayerstat() {
            return mstplayerstat;
        }

        public void setMstplayerstat(List<String> mstplayerstat) {
            this.mstplayerstat = mstplayerstat;
        }

        public List<String> getSlvplayerstat() {
            return slvplayerstat;
        }

        public void setSlvplayerstat(List<String> slvplayerstat) {
            this.slvplayerstat = slvplayerstat;
        }

        public List<String> getTopteamstat() {
            return topteamstat;
        }

        public void setTopteamstat(List<String> topteamstat) {
            this.topteamstat = topteamstat;
        }

        public List<String> getTeamstat() {
            return teamstat;
        }

        public void setTeamstat(List<String> teamstat) {
            this.teamstat = teamstat;
        }

}
