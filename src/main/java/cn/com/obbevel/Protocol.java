/*
 * Frames and unframes messages for a chat socket, builds tagged chat text, and turns match data
 * into display rows. Outgoing strings and byte arrays get a four-byte big-endian length prefix
 * from intToByteArray1. Incoming packets are read by readHeader and then a chunked body loop in
 * getStringByProtocol or getByteByProtocol. Heartbeat and exit packets are single bytes with no
 * prefix. The toFootInfo and toBallInfo methods flatten string lists into ordered DataInfo rows
 * with section headers and alternating backgrounds from the shared bg constants, and every member
 * is static.
 */
package cn.com.obbevel;

import cn.com.obbevel.service.domain.BasketData;
import cn.com.obbevel.service.domain.DataInfo;
import cn.com.obbevel.service.domain.FootData;
import cn.com.obbevel.service.domain.FootLive;
import cn.com.obbevel.service.domain.GoodsDo;
import cn.com.obbevel.service.domain.GoodsDoJSON;
import cn.com.obbevel.util.DataType;

import com.talrotro.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 聊天服务与客户端通信协议<br>
 * 聊天服务协议头:4字节 -》 数据包大小,后跟字符串(UTF-8编码).
 * 心跳包: 只有一个字节且为-126的数据包.
 * 退出通知: 只有一个字节且为-88的数据包.
 */
public class Protocol {

    /**
     * 字符编码
     */
    public static final String CHARSET="UTF-8";
    /**
     * Single-byte heartbeat packet; createHeart returns this same array on every call, so callers
     * must not modify it.
     */
    private static final byte[] HEART = {-126};
    /**
     * Single-byte exit packet, shared by every createExit call in the same way as HEART.
     */
    private static final byte[] EXIT = {-88};
    /**聊天消息头*/
    private static final String CHAT_MESSAGE_TITLE = "亲,您有新好友消息";
    /**认证成功回应标识  */
    public static final String AUTH_SUCCESS ="s";
    /**认证失败回应标识  */
    public static final String AUTH_FAILED="e";
    /**带参数的分享url*/
    private static final String ShareRegex = "^.*\\[url=(.*?)\\?(.*?)](.*?)\\[/url].*$";
    /**
     * 不带参数的分享url
     */
    private static final String ShareRegexNotArgs = "^.*\\[url=(.*?)\\](.*?)\\[/url].*$";

    /**背景颜色*/
    private static final int bg0=0xfff0f2f5;
    /**
     * bg1 marks the first data row of a section; bg2 and bg3 are the alternating colours for later
     * rows, picked by the (i-bacnum)%2 test.
     */
    private static final int bg1=0xffffffff;
    private static final int bg2=0xffffffff;
    private static final int bg3=0xffffffff;

    /**语音*/
    private static final String voiceRegex = "^\\[voice=(.*?)/]$";
    /**图片*/
    private static final String picRegex = "^\\[pic=(.*?)/]$";
    /**
     * Matches text ending in "[caiquan=N/]" with any prefix; group 1 is the digits, and the lazy
     * \d+? still takes them all because "/]" must follow.
     */
    private static final String caiquanRegex="^.*\\[caiquan=(\\d+?)/]$";
    /**
     * Matches text ending in "[gr id=N type=M/]"; group 1 is the id and group 2 the type, and both
     * must be digits only.
     */
    private static final String gameResultRegex="^.*\\[gr id=(\\d+?) type=(\\d+?)/]$";
    /**
     * The whole string must be one "[fr uid=... nick=... pic=... summary=.../]" tag; nick needs at
     * least one character, while pic and summary may be empty.
     */
    private static final String friendRegex="^\\[fr uid=(\\d+?) nick=(.+?) pic=(.*?) summary=(.*?)/]$";
    /**
     * Matches a whole "[wb=N/]" tag as built by getChatWabiProtocol; the minus sign is not a
     * digit, so only non-negative amounts match.
     */
    private static final String wabiRegex="^\\[wb=(\\d+?)/]$";
    /**
     * The whole string must be one ring tag with url, name and author groups, and a space is
     * required before the closing bracket.
     */
    private static final String ringRegex="^\\[ring url=(.*?) name=(.*?) author=(.*?) ]$";
    /**
     * Finds each "<a ...</a>" element; group 1 holds everything between "<a" and "</a>", including
     * the attributes and the link text.
     */
    private static final String forumARegex="<a(.+?)</a>";
    /**
     * Pulls the double-quoted href value out of an anchor found by forumARegex.
     */
    private static final String forumAHREFRegex="href=\"(.+?)\"";
    /**
     * Matches "<url=X</url=Y>" with X and Y as groups 1 and 2, each taken lazily.
     */
    private static final String forumURLRegex="<url=(.+?)</url=(.+?)>";

    /**
     * The regexes are compiled once when the class loads, so each use only needs a new Matcher.
     */
    private static final Pattern sharePattern = Pattern.compile(ShareRegex);
    private static final Pattern sharePatternNotArgs = Pattern.compile(ShareRegexNotArgs);
    private static final Pattern voicePattern = Pattern.compile(voiceRegex);
    private static final Pattern picPattern = Pattern.compile(picRegex);
    private static final Pattern caiquanPattern = Pattern.compile(caiquanRegex);
    private static final Pattern gameResultPattern = Pattern.compile(gameResultRegex);
    private static final Pattern friendPattern = Pattern.compile(friendRegex);
    private static final Pattern wabiPattern = Pattern.compile(wabiRegex);
    private static final Pattern forumAPattern = Pattern.compile(forumARegex);
    private static final Pattern forumAHREFPattern = Pattern.compile(forumAHREFRegex);
    private static final Pattern forumAURLPattern = Pattern.compile(forumURLRegex);
    private static final Pattern ringPattern = Pattern.compile(ringRegex);

    /**创建心跳包.*/
    public static byte[] createHeart() {
        return HEART;
    }

    /**
     * 是否为心跳包
     */
    public static boolean isHeart(byte[] b) {
        // Accepts exactly one byte equal to HEART[0]; null, an empty array or any longer packet is
        // not a heartbeat.
        return b!=null && b.length == 1 && b[0] == -126;
    }

    /**
     * 创建退出包.
     */
    public static byte[] createExit() {
        return EXIT;
    }

    /**
     * 是否为退出包
     */
    public static boolean isExit(byte[] b) {
        // Same test as isHeart, but against the EXIT byte.
        return b!=null && b.length == 1 && b[0] == -88;
    }

    /**
     * 整形转字节数组(高位在前)
     * @param i 整形
     * @return 4字节数组
     */
    public static byte[] intToByteArray1(int i){
        byte[] targets = new byte[4];
        // Shifts each byte of i into place, highest first: 300 is 0x0000012C, which gives
        // {0,0,1,44}. Negative values keep their two's-complement bits.
        targets[0] = (byte) ((i >> 24) & 0xFF);
        targets[1] = (byte) ((i >> 16) & 0xFF);
        targets[2] = (byte) ((i >> 8) & 0xFF);
        targets[3] = (byte) (i & 0xFF);
        return targets;
    }

    /**
     * 转字节集到integer
     */
    public static int byteArray2Int(byte[] in){
        // Inverse of intToByteArray1 and reads only the first four elements. Each & 0xFF stops
        // sign extension, so {0,0,0,(byte)0xC8} gives 200 and not -56.
        return (in[0] & 0xFF)<<24 | (in[1] & 0xFF)<<16 | (in[2] & 0xFF)<<8 | (in[3] & 0xFF);
    }

    /**
     * byte数组转字符串
     */
    public static String byteArray2String(byte[] bs){
        String res = null;
        try{
            // UTF-8 is a charset every Java platform must support, so the empty catch leaves res
            // null only in theory.
            res = new String(bs, CHARSET);
        }catch ( java.io.UnsupportedEncodingException e){}
        return res;
    }

    /**
     * 将字符串转换为传输协议格式(增加四字节表示数据长度)
     * @param s 输入字符串
     * @return 返回按传输协议处理的字节数组
     */
    public static byte[] stringToProtocol(String s){
        byte[] dts = null ;
        try{
            // The header counts UTF-8 bytes, not characters: "你好" encodes to 6 bytes, so the
            // packet is {0,0,0,6} followed by those 6 bytes, 10 bytes in all. A null s throws
            // NullPointerException here.
            dts = new byte[s.getBytes(CHARSET).length + 4];
            System.arraycopy(intToByteArray1(s.getBytes(CHARSET).length),0,dts,0,4);
            System.arraycopy(s.getBytes(CHARSET),0,dts,4,s.getBytes(CHARSET).length);
        }catch (java.io.UnsupportedEncodingException e){
            e.printStackTrace();
            dts = null;
        }
        return dts;
    }

    /**
     * 在字节数组前增加四字节长度
     */
    public static byte[] byteToProtocol(byte[] datas){
        // Output length is always datas.length+4; an empty array yields a header of four zero
        // bytes and no body.
        byte[] result = new byte[datas.length + 4];
        System.arraycopy(intToByteArray1(datas.length), 0, result, 0, 4);
        System.arraycopy(datas,0,result,4,datas.length);
        return result;

    }

    /**
     * 从输入流中提取字符串内容
     * @param is 传入流
     * @return 字符串
     * @throws IOException
     */
    public static String getStringByProtocol(InputStream is) throws IOException {
        int length;
        String result;
        byte[] bs = new byte[4];
        byte[] db = new byte[1024];
        // readHeader returns fewer than 4 only when the stream ends first, so null tells the
        // caller the connection closed before a complete header arrived.
        if(readHeader(is,bs)==4){
            length = byteArray2Int(bs);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while(length>0){
                // read may return fewer bytes than asked. The loop subtracts the real count and
                // reads at most 1024 at a time; a 2500-byte body takes at least three reads, such
                // as 1024, 1024 and 452.
                int n = is.read(db,0,length>1024?1024:length);
                if(n<0)
                    throw new IOException("Stream ended before packet body was complete");
                out.write(db,0,n);
                length-=n;
            }
            // The body decodes as UTF-8 only after all bytes are in, so a multi-byte character
            // split across reads still decodes. A negative length skips the loop and gives an
            // empty string.
            result = new String(out.toByteArray(),CHARSET);
        }else
            result = null;
        return result;
    }

    /**
     * 读取长度头,直到填满或流结束,返回实际读取的字节数
     */
    private static int readHeader(InputStream is, byte[] bs) throws IOException {
        int off = 0;
        while(off<bs.length){
            // Loops because one read can return 1 to 3 bytes. A negative return means the stream
            // ended, and the partial count is returned as it stands.
            int n = is.read(bs,off,bs.length-off);
            if(n<0)
                break;
            off+=n;
        }
        return off;
    }



    /**
     * 生成语音分享协议
     */
    public static String getChatVoiceProtocol(String fileId) {
        StringBuilder sb = new StringBuilder();
        // Produces "[voice=ID/]", the exact form voicePattern matches, with the id in group 1.
        sb.append("[voice=");
        sb.append(fileId);
        sb.append("/]");
        return sb.toString();
    }

    /**
     * 生成图片分享协议
     */
    public static String getChatPicProtocol(String url){
        StringBuilder sb = new StringBuilder();
        // Produces "[pic=URL/]" for picPattern. The url is inserted as given, so a url containing
        // "/]" can end the tag early.
        sb.append("[pic=");
        sb.append(url);
        sb.append("/]");
        return sb.toString();
    }

    /**
     * 生成挖币分享协议
     * @param wabi 挖币
     */
    public static String getChatWabiProtocol(int wabi){
        StringBuilder sb = new StringBuilder();
        // Produces "[wb=N/]", which wabiPattern reads back when N is zero or more.
        sb.append("[wb=");
        sb.append(wabi);
        sb.append("/]");
        return sb.toString();
    }

    /**
     * 从输入流中读取一个带四字节长度头的数据包
     */
    public static byte[] getByteByProtocol(InputStream is) throws IOException {
        int length;
        byte[] result;
        byte[] bs = new byte[4];
        if(readHeader(is,bs)!=4)
            result = null;
        else{
            length = byteArray2Int(bs);
            // Rejects a negative length before any allocation or read, so the caller gets an
            // IOException instead of a silently empty packet.
            if(length<0)
                throw new IOException("Invalid packet length: "+length);
            byte[] db = new byte[1024];
            // The initial buffer is capped at 1024, so a large length from the header does not
            // reserve memory before data arrives. A zero length returns an empty array, not null.
            ByteArrayOutputStream out = new ByteArrayOutputStream(length>1024?1024:length);
            while(length>0){
                int n = is.read(db,0,length>1024?1024:length);
                if(n<0)
                    throw new IOException("Stream ended before packet body was complete");
                out.write(db,0,n);
                length-=n;
            }
            result = out.toByteArray();
        }
        return result;
    }

    /**
     * Copies the display fields one by one from the JSON form into a new GoodsDo.
     */
    public static GoodsDo toGoodsDo(GoodsDoJSON goodsJSON,Map<Integer,Integer> numMap){
        GoodsDo goods = new GoodsDo();
        goods.setAmount(goodsJSON.getAmount());
        goods.setContent(goodsJSON.getContent());
        goods.setId(goodsJSON.getId());
        goods.setImg(goodsJSON.getImg());
        goods.setName(goodsJSON.getName());
        goods.setSaleMoney(goodsJSON.getSaleMoney());

        // The purchase count is looked up by goods id; a null map or a missing id gives 0.
        if(numMap!=null && numMap.containsKey(goodsJSON.getId())){
            goods.setNums(numMap.get(goodsJSON.getId()));
        }else{
            goods.setNums(0);
        }

        return goods;
    }

    /**
     * Builds live-match rows: an optional event section, then an always-present
     * technical-statistics header with one row per tech string. footData itself must not be null.
     */
    public static List<DataInfo> toFootInfo(FootLive footData){
        List<DataInfo> footinfo = new ArrayList<DataInfo>();
        // The event section needs at least two entries, because entry 0 is replaced by the "事件"
        // header and is never shown.
        if(footData.getDetail()!=null&&footData.getDetail().size()>=2){

            for(int i=0;i<footData.getDetail().size();i++){
                DataInfo info = new DataInfo();
                if(i==0){
                    info.setType(DataType.foot1.type);
                    info.setBg(bg0);
                    info.setContent("事件");
                }  else{

                    info.setType(DataType.foot7.type);
                    info.setContent(footData.getDetail().get(i));
                    info.setBg(bg1);
                }
                footinfo.add(info);
            }
            // After the event rows comes one foot9 row holding StringUtil.getFootHtml(). It is
            // added only when the event section was built.
            DataInfo info = new DataInfo();
            info.setType(DataType.foot9.type);
            info.setContent(StringUtil.getFootHtml());
            footinfo.add(info);
        }
        DataInfo info = new DataInfo();
        info.setType(DataType.foot1.type);
        info.setBg(bg0);
        info.setContent("技术统计");
        footinfo.add(info);

        if(footData.getTech()!=null){
            for (String live:footData.getTech()) {
                DataInfo info2 = new DataInfo();
                info2.setType(DataType.foot8.type);
                info2.setContent(live);
                footinfo.add(info2);
            }
        }
        return footinfo;
    }
    /**
     * Builds pre-match rows in five sections: league ranking, opposing ranking, head-to-head, home
     * recent form and away recent form. A section appears only when its list has at least three
     * entries. bacnum is the parity offset for row colours: with bacnum 2, even i gets bg3 and odd
     * i gets bg2.
     */
    public static List<DataInfo> toFootInfo(FootData footData){
        List<DataInfo> footinfo = new ArrayList<DataInfo>();

        int bacnum=2;
        if(footData.getMstrank()!=null&&footData.getMstrank().size()>=3){
            for(int i=0;i<footData.getMstrank().size();i++){
                DataInfo info = new DataInfo();
                if(i==0){
                    info.setType(DataType.foot1.type);
                    info.setBg(bg0);
                    info.setContent("联赛排名");
                }  else if(i==1){
                    info.setType(DataType.foot2.type);
                    info.setContent(footData.getMstrank().get(i));
                    info.setBg(bg1);
                }  else{
                    String con=footData.getMstrank().get(i);
                    // Rows from index 2 alternate colours: i=2 gives (0)%2 -> bg3, and i=3 gives 1
                    // -> bg2.
                    if((i-bacnum)%2==1){
                        info.setBg(bg2);
                    }else
                        info.setBg(bg3);
                   // A row starting with "半场" gets a blank foot6 separator first, then starts
                   // fresh with bg3. bacnum becomes 3, which flips the parity: i=6 then gives
                   // (3)%2=1 -> bg2 instead of bg3.
                   if(con.indexOf("半场")==0){
                       DataInfo  info3= new DataInfo();
                       info3.setType(DataType.foot6.type);
                       info3.setContent("");
                       info3.setBg(bg1);
                       footinfo.add(info3);
                       info= new DataInfo();
                       info.setBg(bg3);
                       bacnum=3;
                   }
                    info.setType(DataType.foot3.type);
                    info.setContent(footData.getMstrank().get(i));
                }
                footinfo.add(info);
            }
        }

        // bacnum is reset before each section so a half-time shift in one list does not change
        // colours in the next.
        bacnum=2;
        if(footData.getSlvrank()!=null&&footData.getSlvrank().size()>=3){
            for(int i=0;i<footData.getSlvrank().size();i++){
                DataInfo info = new DataInfo();
                if(i==0){
                    // Entry 0 of the second ranking list is skipped with no header, so its rows
                    // continue under the league-ranking header.
                    continue;
                }  else if(i==1){
                    info.setBg(bg1);
                    info.setType(DataType.foot2.type);
                }  else{
                    String con=footData.getSlvrank().get(i);
                    if((i-bacnum)%2==1){
                        info.setBg(bg2);
                    }else
                        info.setBg(bg3);
                    if(con.indexOf("半场")==0){
                        DataInfo  info3= new DataInfo();
                        info3.setType(DataType.foot6.type);
                        info3.setContent("");
                        footinfo.add(info3);
                        info= new DataInfo();
                        info.setBg(bg3);
                        bacnum=3;
                    }
                    info.setType(DataType.foot3.type);
                }
                // Content is set once for every remaining branch, including the row rebuilt after
                // a "半场" separator.
                info.setContent(footData.getSlvrank().get(i));
                footinfo.add(info);
            }
        }

        bacnum=2;
        if(footData.getDuisai()!=null&&footData.getDuisai().size()>=3){
            for(int i=0;i<footData.getDuisai().size();i++){
                DataInfo info = new DataInfo();
                if(i==0){
                    info.setType(DataType.foot1.type);
                    info.setContent("对战记录");
                    info.setBg(bg0);
                }  else if(i==1){
                    info.setType(DataType.foot5.type);
                    info.setContent(footData.getDuisai().get(i));
                    info.setBg(bg1);
                }  else{
                    String con=footData.getDuisai().get(i);
                    if((i-bacnum)%2==1){
                        info.setBg(bg2);
                    }else
                        info.setBg(bg3);
                    // The same half-time separator and parity shift as in the ranking sections,
                    // applied to head-to-head rows, which all use foot5.
                    if(con.indexOf("半场")==0){
                        DataInfo  info3= new DataInfo();
                        info3.setType(DataType.foot6.type);
                        info3.setContent("");
                        footinfo.add(info3);
                        info= new DataInfo();
                        info.setBg(bg3);
                        bacnum=3;
                    }
                    info.setType(DataType.foot5.type);
                    info.setContent(footData.getDuisai().get(i));
                }

                footinfo.add(info);
            }
        }

        bacnum=2;
        if(footData.getMstrecent()!=null&&footData.getMstrecent().size()>=3){
            for(int i=0;i<footData.getMstrecent().size();i++){
                DataInfo info = new DataInfo();
                if(i==0){
                    info.setType(DataType.foot1.type);
                    info.setContent("近期战绩");
                    info.setBg(bg0);
                    // At i=0 the header is added here, and then info is rebuilt as a team-name row
                    // using getMstteam(). The list's own entry 0 is never shown.
                    footinfo.add(info);
                    info = new DataInfo();
                    info.setType(DataType.foot2.type);
                    info.setContent(footData.getMstteam());
                    info.setBg(bg1);
                }  else if(i==1){
                    info.setType(DataType.foot5.type);
                    info.setContent(footData.getMstrecent().get(i));
                    info.setBg(bg1);
                }  else{
                    info.setType(DataType.foot5.type);
                    info.setContent(footData.getMstrecent().get(i));
                    if((i-bacnum)%2==1){
                        info.setBg(bg2);
                    }else
                        info.setBg(bg3);

                }
                footinfo.add(info);
            }
        }

        bacnum=2;
        // The away list adds no header; its entry 0 becomes the getSlvteam() name row under the
        // "近期战绩" header.
        if(footData.getSlvrecent()!=null&&footData.getSlvrecent().size()>=3){
            for(int i=0;i<footData.getSlvrecent().size();i++){
                DataInfo info = new DataInfo();
                if(i==0){
                    info.setType(DataType.foot2.type);
                    info.setContent(footData.getSlvteam());
                    info.setBg(bg1);
                }  else if(i==1){
                    info.setType(DataType.foot5.type);
                    info.setBg(bg1);
                    info.setContent(footData.getSlvrecent().get(i));
                }  else{
                    info.setType(DataType.foot5.type);
                    if((i-bacnum)%2==1){
                        info.setBg(bg2);
                    }else
                        info.setBg(bg3);
                    info.setContent(footData.getSlvrecent().get(i));
                }
                footinfo.add(info);
            }
        }

        return footinfo;
    }
    /**
     * Basketball version with three sections: head-to-head, home recent form and away recent form.
     * It has no half-time handling, so bacnum stays 2 throughout. Each list needs at least three
     * entries.
     */
    public static List<DataInfo> toBallInfo(BasketData footData){
        List<DataInfo> footinfo = new ArrayList<DataInfo>();

        int bacnum=2;
        if(footData.getDuisai()!=null&&footData.getDuisai().size()>=3){
            for(int i=0;i<footData.getDuisai().size();i++){
                DataInfo info = new DataInfo();
                if(i==0){
                    info.setType(DataType.ball1.type);
                    info.setContent("对战记录");
                    info.setBg(bg0);
                }  else if(i==1){
                    info.setType(DataType.ball2.type);
                    info.setContent(footData.getDuisai().get(i));
                    info.setBg(bg1);
                }  else{
                    if((i-bacnum)%2==1){
                        info.setBg(bg2);
                    }else
                        info.setBg(bg3);
                    info.setType(DataType.ball2.type);
                    info.setContent(footData.getDuisai().get(i));
                }

                footinfo.add(info);
            }
        }

        bacnum=2;
        if(footData.getMstrecent()!=null&&footData.getMstrecent().size()>=3){
            for(int i=0;i<footData.getMstrecent().size();i++){
                DataInfo info = new DataInfo();
                // Unlike the football recent sections, entry 0 of this list is itself shown as the
                // ball1 header text.
                if(i==0){
                    info.setType(DataType.ball1.type);
                    info.setContent(footData.getMstrecent().get(i));
                    info.setBg(bg0);
                }  else if(i==1){
                    info.setType(DataType.ball2.type);
                    info.setContent(footData.getMstrecent().get(i));
                    info.setBg(bg1);
                }  else{
                    info.setType(DataType.ball2.type);
                    info.setContent(footData.getMstrecent().get(i));
                    if((i-bacnum)%2==1){
                        info.setBg(bg2);
                    }else
                        info.setBg(bg3);
                }
                footinfo.add(info);
            }
        }

        bacnum=2;
        if(footData.getSlvrecent()!=null&&footData.getSlvrecent().size()>=3){
            for(int i=0;i<footData.getSlvrecent().size();i++){
                DataInfo info = new DataInfo();
                if(i==0){
                    // The away list also gets its own header from entry 0, followed by ball2 rows
                    // that alternate colour from index 2.
                    info.setType(DataType.ball1.type);
                    info.setContent(footData.getSlvrecent().get(i));
                    info.setBg(bg0);
                }  else if(i==1){
                    info.setType(DataType.ball2.type);
                    info.setContent(footData.getSlvrecent().get(i));
                    info.setBg(bg1);
                }  else{
                    info.setType(DataType.ball2.type);
                    if((i-bacnum)%2==1){
                        info.setBg(bg2);
                    }else
                        info.setBg(bg3);
                    info.setContent(footData.getSlvrecent().get(i));
                }
                footinfo.add(info);
            }
        }

        return footinfo;
    }


}
