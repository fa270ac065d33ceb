/*
 * Serializable bean for one guess record: ids (id, accountId, orderSn, keyword), the chosen scheme
 * with its odds, content and schemetime, the amounts payClolor, getClolor and guessClolor, a
 * status text and a guessStatus code, payDate, mname and type. It does no computation; each
 * accessor just stores or returns its field.
 */
package cn.com.obbevel.service.domain;

import java.io.Serializable;

public class GuessRecordJson implements Serializable{

	
    /**
     * Held at 1L, so serialized records stay readable when compatible fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field except keyword has package access; keyword alone is private and reached only
     * through its accessors.
     */
    Integer id;
    
    Integer accountId;
    
    String orderSn;
    
    String scheme;
    
    String odds;
    
    String content;

    long schemetime;
    
    Integer payClolor;
    
    /**
     * Because this field is named getClolor, its getter is getGetClolor and bean tools see the
     * property as getClolor.
     */
    Integer getClolor;
    
    String statusValue;

    /**
     * Primitive long, so an unset record reports payDate 0, as it does for schemetime.
     */
    long payDate;
    
    String mname;
    
    /**
     * guessStatus and guessClolor start as boxed 0, so they are not null unless a caller sets
     * null, while id, accountId, payClolor, getClolor and type start null and need a check before
     * unboxing.
     */
    Integer guessStatus=0;
    
    Integer guessClolor=0;
    
    Integer type;
    
    private String keyword;
    public Integer getAccountId() {
        return accountId;
    }

    public void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public long getSchemetime() {
        return schemetime;
    }

    public void setSchemetime(long schemetime) {
        this.schemetime = schemetime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public Integer getPayClolor() {
        return payClolor;
    }

    public void setPayClolor(Integer payClolor) {
        this.payClolor = payClolor;
    }

    public Integer getGetClolor() {
        return getClolor;
    }

    public void setGetClolor(Integer getClolor) {
        this.getClolor = getClolor;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public long getPayDate() {
        return payDate;
    }

    public void setPayDate(long payDate) {
        this.payDate = payDate;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public Integer getGuessStatus() {
        return guessStatus;
    }

    public void setGuessStatus(Integer guessStatus) {
        this.guessStatus = guessStatus;
    }

    public Integer getGuessClolor() {
        return guessClolor;
    }

    public void setGuessClolor(Integer guessClolor) {
        this.guessClolor = guessClolor;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    
}
