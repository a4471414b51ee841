package com.fenvilix.healthchecker.utils;

import com.diagnosticssdk.common.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Class to verify if the application is running on a rooted device.
 * 
 */
public class RootedCheck
{
	private static final String TAG = "RootedCheck";
	private String[] shellCmd = {"/system/xbin/which", "su"};
	
	/**
	 * Delegates to DeviceInfo; a true result here skips every later check.
	 */
	private boolean checkRootMethod1()
	{
		return new DeviceInfo().isDeviceRooted();
	}
	
	/**
	 * Only this one fixed path is probed, and any exception counts as not rooted.
	 */
	private boolean checkRootMethod2()
	{
		boolean res = false;
		String test = "/system/app/Superuser.apk";
		
		try
		{
			File file = new File(test);
			if (file.exists()) res = true;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return res;
	}
	
	/**
	 * executeCommand returns null only when the process cannot start; a run of which with no
	 * output yields false.
	 */
	private boolean checkRootMethod3()
	{
		ArrayList<String> res = executeCommand(shellCmd);
		
		if (res!=null && !res.isEmpty())
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	private boolean checkRootMethod4()
	{
		boolean res = false;
		Process process = null;
		
		try
		{
			process = Runtime.getRuntime().exec("su");
			BufferedReader in = new BufferedReader(new InputStreamReader(
			        process.getInputStream()));
	
			// su could be started; rooted unless the reader's text is empty or reports a failure
			if (in!=null)
			{
				if (in.toString().length()==0)
				{
					res = false;
				} else
				{
					res = true;
					
					if (in.toString().contains("failed"))
					{
						res = false;
					}
				}
			}
		} catch (Exception ex)
		{
		} finally
		{
			if (process != null) process.destroy();
		}
		
		return res;
	}
	
	/**
	 * Returns stdout lines: an empty list when nothing is printed, and a partial list when reading
	 * fails midway.
	 */
	private ArrayList<String> executeCommand(String[] shellCmd)
	{
		String line = null;
		ArrayList<String> fullResponse = new ArrayList<String>();
		Process localProcess = null;

		try
		{
			localProcess = Runtime.getRuntime().exec(shellCmd);
		} catch (Exception e)
		{
			return null;
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(
		        localProcess.getInputStream()));
		try
		{ 
			while ((line = in.readLine()) != null)
			{
				fullResponse.add(line);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		localProcess.destroy();
		return fullResponse;
	}

	/**
	 * Checks run in order and stop at the first positive, so su is launched only when all three
	 * others are negative.
	 */
	public boolean isDeviceRooted()
	{
		// If we have SDK Root, return true.
		boolean method1 = checkRootMethod1();
		if (method1)
		{
			return true; 
		}
		
		// If we have the SuperUser. return true.
		boolean method2 = checkRootMethod2();
		if (method2)
		{
			return true;
		}
		
		// if we can execute commands, return true.
		boolean method3 = checkRootMethod3();
		if (method3)
		{
			return true;
		}
		
		// Otherwise return whatever the last check determines.
		boolean method4 = checkRootMethod4();
		
		return method4;
	}
}
