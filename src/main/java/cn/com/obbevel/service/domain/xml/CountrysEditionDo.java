/*
 * Pairs a list of CountryDo entries with a version string in one serializable value; both are
 * stored and returned exactly as set.
 */
package cn.com.obbevel.service.domain.xml;

import java.io.Serializable;
import java.util.List;

public class CountrysEditionDo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<CountryDo> countrys;
	private String version;
	
	public List<CountryDo> getCountrys() {
		return countrys;
	}
	public void setCountrys(List<CountryDo> countrys) {
		this.countrys = countrys;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
