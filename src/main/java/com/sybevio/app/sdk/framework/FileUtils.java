/*
 * Reads and writes files under the external storage root and fetches content over HTTP.
 * getInputStreamFromUrl opens every request: GET when postData is empty, POST otherwise, and it
 * unwraps gzip bodies. downFile works out a storage path from the URL when none is given,
 * downloads the file, then saves it as UTF-8 text with a BOM for html, js and css, or as raw bytes
 * for anything else. Every storage path is SDPATH followed by the caller's relative path, and
 * SDPATH is set once in the constructor.
 */
package com.sybevio.app.sdk.framework;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class FileUtils
{
	/**
	 * Storage root ending in a slash, set only when external storage is mounted; otherwise it
	 * stays null.
	 */
	private String SDPATH;

	public String getSDPATH() {
		return SDPATH;
	}
	
	public FileUtils()
	{
		// 得到当前外部存储设备的目录
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			SDPATH = Environment.getExternalStorageDirectory() + "/";
		}
	}
	
	/**
	 * @param fileName
	 * @description 在SD卡上创建文件
	 * @return
	 * @throws IOException
	 */
	public File creatSDFile(String fileName) throws IOException
	{
		// createNewFile leaves an existing file in place; the parent directory must already exist.
		File file = new File(SDPATH + fileName);
		file.createNewFile();
		return file;
	}
	/**
	 * @param dirName
	 * @description 在SD卡上创建目录
	 * @return
	 */
	public File creatSDDir(String dirName)
	{
		File dir = new File(SDPATH + dirName);
		dir.mkdirs();
		return dir;
	}
	
	public void removeSDFile(String fileName)
	{
		try
		{
			File file = new File(SDPATH + fileName);
			if (file.exists())
			{
				file.delete();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public boolean isFileExist(String fileName)
	{
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * @param fileName
	 * @description 读取文本文件内容
	 * @return
	 */
	public String readSDFile(String fileName)
	{
		// Returns null when the file is missing. On a read error it returns whatever was read so
		// far, which may be empty.
		File file = new File(SDPATH + fileName);
		if(!file.exists())
			return null;
		
		StringBuffer sb = new StringBuffer();
		try
		{
			// Reads one char at a time after decoding UTF-8.
			InputStreamReader fis = new InputStreamReader(new FileInputStream(file), "UTF-8");
			int c;
			while ((c = fis.read()) != -1)
			{
				sb.append((char) c);
			}
			fis.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	/**
	 * 获取文件最后修改时间
	 * @param fileName
	 * @return
	 */
	public Long getLastTime(String fileName)
	{
		
		// Returns 0 when the file is missing, and otherwise the modification time in epoch
		// milliseconds.
		File file = new File(SDPATH + fileName);
		if(!file.exists())
			return 0L;
		else
			return file.lastModified();
	}
	
	public void write2SDFromInput(String path,String filename,InputStream input){
		OutputStream output = null;
		try{
				// Creates the directory first so that the file can be created inside it, then
				// copies the stream in chunks of up to 4096 bytes.
				creatSDDir(path);
				File file = creatSDFile(path+filename);
				Log.i("writeFile",file.getAbsolutePath());
				output = new FileOutputStream(file);

				//read from input to buffer
				byte[] buffer = new byte[4096];
				int len;
				while( (len = input.read( buffer )) != -1 )
					output.write( buffer, 0, len );
				//flush OutputStream to write buffer
				output.flush();
		} catch (Exception e)
		{
			e.printStackTrace();
			// downFile reports the failed save as -1.
			throw new RuntimeException(e);
		} finally
		{
			try
			{
				output.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	public void write2SDFromString(String path,String filename,InputStream input){
		FileWriter fw = null;
		try{
			creatSDDir(path);
			// FileWriter uses the platform default charset, which on Android is UTF-8, so the BOM
			// and the lines are written as UTF-8.
			fw  = new FileWriter(SDPATH+path+filename);

			BufferedReader br=new BufferedReader(new InputStreamReader(input,"UTF-8"));
			fw.write('\uFEFF');	//UTF-8 BOM
			String line;
			// readLine drops line endings and each line is written back with \n, so CRLF input is
			// stored with LF.
			while( (line = br.readLine() )!=null){
				//读取每一行写入文本
				fw.write(line+"\n"); 
			}
			//flush FileWriter to write buffer
			fw.flush();
		} catch (Exception e)
		{
			e.printStackTrace();
			// downFile reports the failed save as -1.
			throw new RuntimeException(e);
		} finally
		{
			try
			{
				fw.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @param path
	 * @param data
	 * @description 保存String数据至路径/文件
	 */
	public void write2SDFromString(String path, String data)
	{
		FileWriter fw = null;
		try
		{
			// Replaces any existing file; errors are printed and not rethrown.
			fw  = new FileWriter(SDPATH + path);
			fw.write(data); //写入文本
			fw.flush();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				fw.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public int downFile(String spec){
		return downFile(spec,"","");
	}
	
	public int downFile(String spec,String path,String filename){
		InputStream in = null;
		try{
			if("".equals(path)|| "".equals(filename)){
				path = spec.split("\\u003F")[0].split("#")[0];
				String[] p = path.split("/");
				String host = p[2];
				filename = p[p.length-1];
				path = "9133" + path.replace(p[0]+"//"+host,"").replace(filename,"");
				
				Log.i("downFile",path+"|"+filename);
			}
			in = getInputStreamFromUrl(spec);
			Log.i("downFile","finish download ,save file..." + path+"|"+filename);

			// The type is matched anywhere in the URL, query included, so a .json URL also takes
			// the text route because it contains .js.
			if( spec.indexOf(".html")!=-1 ||
						spec.indexOf(".js")!=-1 ||
						spec.indexOf(".css")!=-1	){
				write2SDFromString(path,filename,in);
			}else
				write2SDFromInput(path,filename,in);
		} catch (Exception e)
		{
			e.printStackTrace();
			// Returns -1 when URL parsing, the download or the save throws, otherwise 0.
			return -1;
		} finally
		{
			try
			{
				in.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		return 0;
	}

	public void testDown(String spec){

		try {
			Map<String,String> headers = new HashMap<String,String>();
			// Requests a byte range; the returned stream and any exception are discarded.
			headers.put("Range","bytes=0-0,-1");
			getInputStreamFromUrl(spec,"",headers);
		} catch (Exception e) {

		}
	}

	public InputStream getInputStreamFromUrl(String spec) throws Exception{
		return getInputStreamFromUrl(spec,"",null);
	}

	public InputStream getInputStreamFromUrl(String spec,String postData) throws Exception{
		return getInputStreamFromUrl(spec,postData,null);
	}

	public InputStream getInputStreamFromUrl(String spec,String postData,Map<String,String> headers) throws Exception{
		//去掉HASH
		spec = spec.split("#")[0];

		URL url = new URL(spec);
		InputStream in = null;
		HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
		// The connect timeout is 5 seconds. A timeout during connect is rethrown as a
		// RuntimeException without a cause.
		urlCon.setConnectTimeout(5000);
		urlCon.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		urlCon.setRequestProperty("Accept-Encoding", "gzip,deflate");
		urlCon.setRequestProperty("Charset", "UTF-8");
		urlCon.setRequestProperty("Connection", "Keep-Alive");
		System.setProperty ("http.keepAlive", "true");
		//set header
		if(headers!=null)
			for(String key : headers.keySet())
				urlCon.setRequestProperty(key, headers.get(key));

		// An empty postData means GET. Otherwise the body is written as bytes in the default
		// charset, which opens the connection before connect is called.
		if( postData.equals(""))
			urlCon.setRequestMethod("GET");
		else{	//POST
			urlCon.setRequestMethod("POST");
			urlCon.setDoOutput(true);
			urlCon.getOutputStream().write(postData.getBytes());
			urlCon.getOutputStream().flush();
			urlCon.getOutputStream().close();
		}

		try{
			urlCon.connect();
		}catch(SocketTimeoutException sce){
			throw new RuntimeException();
		}
		in = urlCon.getInputStream();
		// Only a Content-Encoding that contains gzip is unwrapped; any other encoding is returned
		// as it is.
		if( urlCon.getHeaderField("Content-Encoding")!=null && 
				urlCon.getHeaderField("Content-Encoding").toLowerCase().indexOf("gzip") > -1 ){
			Log.d("getInputStreamFromUrl","got gzip stream");
			in = new GZIPInputStream( urlCon.getInputStream() );
		}
		
		return in;
	}

	public String getStringFromUrl(String spec) throws Exception{
		return getStringFromUrl(spec,"");
	}

	public String getStringFromUrl(String spec,String postData) throws Exception{

		InputStream in = getInputStreamFromUrl(spec,postData);
		BufferedReader br=new BufferedReader(new InputStreamReader(in,"UTF-8"));
		StringBuilder sb = new StringBuilder();
		String line;
		// Every line, including the last one, gets a trailing \n, so a body that is not empty
		// always ends with a newline.
		while( (line = br.readLine() )!=null){
			//读取每一行写入文本
			sb.append(line+"\n"); 
		}
		return sb.toString();
	}
}
