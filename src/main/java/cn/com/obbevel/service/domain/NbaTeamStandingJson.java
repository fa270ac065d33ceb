/*
 * Serializable holder for two string lists, east and west, each stored and returned as the same
 * reference the caller passes, with null meaning not set.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;
import java.util.List;

public class NbaTeamStandingJson implements Serializable {

	private static final long serialVersionUID = 1L;

        private List<String> east;

        private List<String> west;

        public List<String> getEast() {
            return east;
        }

        public void setEast(List<String> east) {
            this.east = east;
        }

        public List<String> getWest() {
            return west;
        }

        public void setWest(List<String> west) {
            this.west = west;
        }
}
