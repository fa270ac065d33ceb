/*
 * Callback for a broadcast carrying a goal, level, text and payload.
 */
package cn.com.obbevel.activity;

public interface IBroadCast {
    public void receiveMessage(int goal,int level,String message,Object object);
}
