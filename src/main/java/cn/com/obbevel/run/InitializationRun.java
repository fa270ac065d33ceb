/*
 * Picks the country that matches the device's SIM country code and publishes it in F.country.
 * run() first fetches an XML country list over HTTP in two cases: when no list is cached under
 * SpKey.countrysEdition, or when the stored download time is over a day old. download() parses the
 * response body with readXML() and caches the result as JSON under that key. run() then reads the
 * cache back, whether it was just written or is older, and scans it. A failed download leaves the
 * earlier cache in place, so the selection still runs on it.
 */
package cn.com.obbevel.run;

import android.util.Xml;

import cn.com.obbevel.F;
import cn.com.obbevel.service.domain.xml.CountryDo;
import cn.com.obbevel.service.domain.xml.CountrysEditionDo;

import com.talrotro.DeviceUtil;
import com.talrotro.HttpUtil;
import com.talrotro.JsonUtil;
import com.talrotro.PropertiesUtil;
import com.talrotro.StringUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

public class InitializationRun implements Runnable {
    /**
     * Source of the country list; download() passes it through HttpUtil.redirect before requesting
     * it.
     */
    private static final String url = "http://img.example/other/countrys.xml";

    @Override
    public void run() {
        // SIM country ISO code; when it is blank the first listed country is chosen.
        String code = DeviceUtil.getSimCountryIso(F.APPLICATION);
        String countrysStr = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.countrysEdition, "");
        if (StringUtil.isNotBlank(countrysStr)) {
            // refresh the cached country list once it is older than a day
            long times = PropertiesUtil.getInstance().getLong("CountrysEdition@download", 0);
            // 24 * 60 * 60 * 1000 = 86,400,000 ms. The stored time defaults to 0, so a missing
            // timestamp makes the difference huge and forces a download.
            if (System.currentTimeMillis() - times > 24 * 60 * 60 * 1000) {
                download(url);
            }
        } else {
            download(url);
        }

        // Read again because download() may have just replaced the cached value.
        countrysStr = PropertiesUtil.getInstance().getString(PropertiesUtil.SpKey.countrysEdition, "");
        if (StringUtil.isNotBlank(countrysStr)) {
            CountrysEditionDo countrys = JsonUtil.Json2T(countrysStr, CountrysEditionDo.class);
            CountryDo countryDo = null;
            List<CountryDo> list = countrys.getCountrys();
            // The first entry is kept as the fallback, and a case-insensitive match on sc replaces
            // it. For example, code "us" with entries whose sc is "CN" and then "US" selects the
            // second.
            for (CountryDo coun : list) {
                if (countryDo == null) {
                    countryDo = coun;
                }

                // With a blank code nothing can match, so the loop stops right after taking the
                // first entry.
                if(StringUtil.isBlank(code)){
                    break;
                }

                if (coun.getSc() == code || code.equalsIgnoreCase(coun.getSc())) {
                    countryDo = coun;
                    break;
                }
            }
            // If the cache is blank this line is not reached and F.country keeps its old value; an
            // empty list sets it to null.
            F.country = countryDo;
        }
    }

    /**
     * Builds a CountrysEditionDo from the stream. The text of a version element becomes the
     * version, and each country element's name, code, first, en, efirst and sc attributes fill one
     * CountryDo. Returns null if parsing or closing throws. The stream is closed here after
     * END_DOCUMENT, and download() closes it again in its finally block.
     */
    public static CountrysEditionDo readXML(InputStream inStream) {
        CountrysEditionDo countrysEditionDo = null;
        List<CountryDo> countrys = null;
        CountryDo country = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        // These three locals stay null until the parser reports the document
                        // start, and the later cases rely on them.
                        countrysEditionDo = new CountrysEditionDo();
                        countrys = new ArrayList<CountryDo>();
                        country = new CountryDo();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("version")) {
                            // nextText() reads the element text and moves the parser to the
                            // matching end tag.
                            countrysEditionDo.setVersion(parser.nextText());
                        } else if (name.equalsIgnoreCase("country")) {
                            country = new CountryDo();
                            // Attributes are looked up with an empty namespace; one that is absent
                            // comes back null from the parser.
                            country.setName(parser.getAttributeValue("", "name"));
                            country.setCode(parser.getAttributeValue("", "code"));
                            country.setFirst(parser.getAttributeValue("", "first"));
                            country.setEn(parser.getAttributeValue("", "en"));
                            country.setEfirst(parser.getAttributeValue("", "efirst"));
                            country.setSc(parser.getAttributeValue("", "sc"));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The current CountryDo is added at the next end tag and then cleared, so
                        // the same object is not added twice.
                        if (country != null) {
                            countrys.add(country);
                            country = null;
                        }
                        break;
                }
                eventType = parser.next();
            }
            inStream.close();
            // The list is attached only after the whole document has been read.
            countrysEditionDo.setCountrys(countrys);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or I/O error throws away the partial result, which makes download() keep
            // the old cache.
            countrysEditionDo = null;
        }
        return countrysEditionDo;
    }

    /**
     * On HTTP 200, parses the body and, if it parses, stores it as JSON under countrysEdition. It
     * always returns "". Exceptions are printed, not thrown.
     */
    private String download(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(HttpUtil.redirect(url));
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            // Responses other than 200 are skipped without an error, and the cache is left
            // unchanged.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent(); // 获得文件的输入流
                if (is != null) {
                    CountrysEditionDo c = readXML(is);
                    // A failed parse gives null, and the cached list is then kept.
                    if (c != null) {
                        PropertiesUtil.getInstance().setString(PropertiesUtil.SpKey.countrysEdition,
                                JsonUtil.Object2Json(c));
                    }
                }else{
                    // Caught just below and only printed, like every other failure here.
                    throw new RuntimeException("isStream is null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return "";
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and decodes each chunk on its own with the
     * platform default charset.
     */
    public String inputStream2String(InputStream in) throws IOException {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[1024];
        for (int n; (n = in.read(b)) != -1; ) {
            out.append(new String(b, 0, n));
        }
        return out.toString();
    }
}
