/*
 * Its run method has an empty body, so running it does no work.
 */
package cn.com.obbevel.run;

public class UploadRun implements Runnable{

	@Override
	public void run() {
	}

}
