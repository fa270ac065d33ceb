/*
 * Serializable holder for a single ourteam string, null until setOurteam stores it.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

public class NbaTeamJson implements Serializable{

	private static final long serialVersionUID = 1L;
    private String ourteam;

    public String getOurteam() {
        return ourteam;
    }

    public void setOurteam(String ourteam) {
        this.ourteam = ourteam;
    }

}
