package com.zenmeren.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase pensada para guardar en caché los datos que se usan en la aplicación y que 
 * por consiguiente se cargan con frecuencia.
 * 
 * Esta clase tiene 2 partes:
 * 	- Caché de propiedades
 *  - Caché de ficheros
 *  
 *  Puede ser extendida añadiéndole métodos para resolver las necesidades de cada aplicación
 *
 */
public class BaseApplicationCache {
	
	/**
	 * This constant is the value returned by getFloat when no float value is stored for the key.
	 * Android doesn't support nullable Floats, so this value stands in for null.
	 */
	protected static final float FLOAT_NULL_VALUE = -1;
	/**
	 * Variable con el contexto de la aplicación
	 */
	protected Context context;
	
	/**
	 * Stored under the same preferences file as all other keys, so cleanPropertiesCache also
	 * clears the language.
	 */
	protected static final String LANGUAGE_KEY="LANGUAGE";
	
	private static BaseApplicationCache currentApplicationCache;
	
	protected final String APPLICATION_CACHE_SHARED_PREFERENCE = "APPLICATION_PREFERENCES";
	/**
	 * Variable con las referencias guardadas
	 */
	protected SharedPreferences preferences;

	protected BaseApplicationCache(Context context) {				
		this.context = context;
		this.preferences = this.context.getSharedPreferences(APPLICATION_CACHE_SHARED_PREFERENCE, Context.MODE_PRIVATE);	
		// The most recently built instance becomes the global one. getCurrent returns null until a
		// subclass has been constructed.
		currentApplicationCache = this;
	}
	
	public static BaseApplicationCache getCurrent(){
		return currentApplicationCache;
	}
	
	/**
	 * Devuelve el contexto
	 */
	public Context getContext() {
		return context;
	}
	
	/**
	 * Purga toda la caché de datos de la aplicación
	 */
	public void cleanPropertiesCache(){
		SharedPreferences.Editor preferencesEditor = preferences.edit();
		preferencesEditor.clear();
		// commit writes synchronously, and every single-key save below does the same. The editor
		// overloads leave the commit to the caller, so several changes can be grouped into one
		// write.
		preferencesEditor.commit();		
	}
	
	/**
	 * Purga los iconos cacheados
	 */
	public void cleanIconsCache(){
		// listFiles can return null if the directory cannot be read, and the loop would then
		// throw.
		File[] childDirs = context.getFilesDir().listFiles();
		for (File file : childDirs) {			
				// This is a substring match, not an extension check, so a name like "a.png.tmp" is
				// deleted too.
				if(file.getName().contains(".png") || file.getName().contains(".jpg")){
					file.delete();
				}											
		}
	}
	
	/**
	 * Purga todos los ficheros
	 */
	public void cleanAllFiles(){
		File[] childDirs = context.getFilesDir().listFiles();
		for (File file : childDirs) {			
				// Directories that are not empty are not removed, because File.delete fails on
				// them.
				file.delete();								
		}
	}
	
	/**
	 * Purga toda la caché de ficheros y de datos
	 */
	public void cleanAll(){
		cleanPropertiesCache();
		cleanAllFiles();
	}
	
	/**
	 * Actualiza el lenguaje guardado en la caché
	 * @param language
	 */
	public void setLanguage(String language){
		SharedPreferences.Editor preferenceEditor = this.preferences.edit();
		preferenceEditor.putString(LANGUAGE_KEY, language);		
		preferenceEditor.commit();
	}
	
	/**
	 * Devuelve el lenguaje guardado en la caché
	 * @return
	 */
	public String getLanguage(){
		if(this.preferences.contains(LANGUAGE_KEY)){
			return preferences.getString(LANGUAGE_KEY, null);
		}else{
			return null;
		}		
	}
	
	/**
	 * Elimina una clave de la caché y guarda el cambio
	 * @param key : Key a eliminar
	 */
	
	public void removeKey(String key){
		SharedPreferences.Editor preferencesEditor = this.preferences.edit();
		preferencesEditor.remove(key);
		preferencesEditor.commit();
		
	}
	/**
	 * Elimina una clave usando el editor dado, sin guardar el cambio
	 * @param preferencesEditor  Editor de la Shared Preference
	 * @param key : Key a eliminar
	 */
	public void removeKey(SharedPreferences.Editor preferencesEditor, String key){
		preferencesEditor.remove(key);
	}
	
	/**
	 * Guarda u borra (si value es null) una cadena en la caché
	 * @param key
	 * @param value
	 */
	public void saveString(String key,String value){
		if(value == null){
			removeKey(key);
		}else{
			SharedPreferences.Editor stringEditor = this.preferences.edit();
			stringEditor.putString(key, value);			
			stringEditor.commit();
		}				
	}
	
	/**
	 * Devuelve una cadena de la caché
	 * @param key
	 * @return
	 */
	public String getString(String key){
		// The contains check matters only for readability; getString would return the same null
		// default anyway.
		if(this.preferences.contains(key)){
			return preferences.getString(key, null);
		}else{
			return null;
		}	
	}
	/**
	 * Values are stored as int. getInt returns -1 for a missing key, so a stored -1 cannot be told
	 * apart from absence; use containsKey for that.
	 */
	public void saveInt(String key,Integer value){
		if(value == null){
			removeKey(key);
		}else{
			SharedPreferences.Editor stringEditor = this.preferences.edit();
			stringEditor.putInt(key, value);			
			stringEditor.commit();
		}				
	}
	


	/**
	 * Guarda u borra (si value es null) una cadena en la caché
	 * @param key
	 * @param value
	 */
	public void saveString(SharedPreferences.Editor stringEditor, String key,String value){
		if(value == null){
			removeKey(stringEditor, key);
		}else{			
			stringEditor.putString(key, value);						
		}				
	}
	
	public int getInt(String key){
		if(this.preferences.contains(key)){
			return preferences.getInt(key, -1);
		}else{
			return -1;
		}	
	}
	/**
	 * Guarda u borra (si value es null) una fecha en la caché
	 * @param key
	 * @param value
	 */
	public void saveDate(String key,Date value){
		if(value == null){
			removeKey(key);
		}else{
			SharedPreferences.Editor stringEditor = this.preferences.edit();
			stringEditor.putLong(key, value.getTime());			
			stringEditor.commit();
		}				
	}
	
	/**
	 * Guarda u borra (si value es null) una fecha en la caché
	 * @param key
	 * @param value
	 */
	public void saveDate(SharedPreferences.Editor dateEditor, String key,Date value){
		if(value == null){
			removeKey(dateEditor, key);
		}else{			
			dateEditor.putLong(key, value.getTime());						
		}				
	}
	
	/**
	 * Devuelve un Date de la caché
	 * @param key
	 * @return
	 */
	public Date getDate(String key){ 
		if(this.preferences.contains(key)){
			// The stored value is epoch milliseconds from Date.getTime, so it round-trips exactly.
			return new Date(preferences.getLong(key, Long.MIN_VALUE));
		}else{
			return null;
		}	
	}
	
	/**
	 * Guarda u borra (si value es null) un numero largo en la caché
	 * @param key
	 * @param value
	 */
	public void saveLong(String key,Long value){
		if(value == null){
			removeKey(key);
		}else{
			SharedPreferences.Editor longEditor = this.preferences.edit();
			longEditor.putLong(key, value);			
			longEditor.commit();
		}				
	}
	
	/**
	 * Guarda u borra (si value es null) un numero largo en la caché
	 * @param key
	 * @param value
	 */
	public void saveLong(SharedPreferences.Editor longEditor, String key,Long value){
		if(value == null){
			removeKey(longEditor, key);
		}else{			
			longEditor.putLong(key, value);						
		}				
	}
	
	/**
	 * Devuelve un numero largo de la caché
	 * @param key
	 * @return
	 */
	public Long getLong(String key){ 
		if(this.preferences.contains(key)){
			// This returns a boxed Long; null means the key is absent, unlike getInt and getFloat,
			// which use sentinel values.
			return preferences.getLong(key, Long.MIN_VALUE);
		}else{
			return null;
		}	
	}
	
	/**
	 * Comprueba si hay una clave en la caché
	 * @param key
	 * @return true si hay una clave en la caché
	 */
	public boolean containsKey(String key){
		return this.preferences.contains(key);
	}
	
	/**
	 * Guarda u borra (si value es null) un booleano en la caché
	 * @param key
	 * @param value
	 */
	public void saveBoolean(String key,Boolean value){
		if(value == null){
			removeKey(key);
		}else{
			SharedPreferences.Editor stringEditor = this.preferences.edit();
			stringEditor.putBoolean(key, value);			
			stringEditor.commit();
		}			
	}
	
	/**
	 * Guarda u borra (si value es null) un booleano en la caché
	 * @param key
	 * @param value
	 */
	public void saveBoolean(SharedPreferences.Editor booleanEditor, String key,Boolean value){
		if(value == null){
			removeKey(booleanEditor, key);
		}else{			
			booleanEditor.putBoolean(key, value);						
		}				
	}
	
	/**
	 * Guarda u borra (si value es null) un array de cadenas en la caché
	 * @param key
	 * @param value
	 */
	public void saveStringArray(String key,ArrayList<String> value){		
		if(value == null){
			removeKey(key);
		}else{			
			SharedPreferences.Editor editor = this.preferences.edit();
			// The list is stored comma-joined with no escaping. ["a,b","c"] is stored as "a,b,c"
			// and reads back as three items. Empty items are dropped on read, and an empty list
			// reads back as an empty list, not null.
			editor.putString(key, listToString(value));		
			editor.commit();
		}		
	}
	
	/**
	 * Guarda u borra (si value es null) un array de cadenas en la caché
	 * @param key
	 * @param value
	 */
	public void saveStringArray(SharedPreferences.Editor arrayEditor, String key,ArrayList<String> value){		
		if(value == null){
			removeKey(arrayEditor, key);
		}else{						
			arrayEditor.putString(key, listToString(value));				
		}		
	}
	
	/**
	 * Devuelve un array de cadenas de la caché
	 * @param key
	 * @return
	 */
	public ArrayList<String> getStringArray(String key){
		String s =  getString(key);
		if (s == null){
			return null;
		} else {
			return stringToList(s);
		}
	}
	
	/**
	 * Guarda u borra (si value es null) un array de enteros en la caché
	 * @param key
	 * @param value
	 */
	public void saveIntegerArray(String key,ArrayList<Integer> value){		
		if(value == null){
			removeKey(key);
		}else{			
			SharedPreferences.Editor editor = this.preferences.edit();
			editor.putString(key, integerListToString(value));		
			editor.commit();
		}		
	}
	
	/**
	 * Guarda u borra (si value es null) un array de enteros en la caché
	 * @param key
	 * @param value
	 */
	public void saveIntegerArray(SharedPreferences.Editor arrayEditor, String key,ArrayList<Integer> value){
		if(value == null){
			removeKey(arrayEditor, key);
		}else{						
			// Integer and long arrays share the same text format, so either getter can read either
			// saver's data as long as the values fit.
			arrayEditor.putString(key, integerListToString(value));		
		}		
	}
	
	/**
	 * Devuelve un array de numeros largos de la caché
	 * @param key
	 * @return
	 */
	public ArrayList<Long> getLongArray(String key){
		String s =  getString(key);
		if (s == null){
			return null;
		} else {
			return stringToLongList(s);
		}
	}
	
	/**
	 * Guarda u borra (si value es null) un array de numeros largos en la caché
	 * @param key
	 * @param value
	 */
	public void saveLongArray(String key,ArrayList<Long> value){		
		if(value == null){
			removeKey(key);
		}else{			
			SharedPreferences.Editor editor = this.preferences.edit();
			editor.putString(key, longListToString(value));		
			editor.commit();
		}		
	}
	
	/**
	 * Guarda u borra (si value es null) un array de numeros largos en la caché
	 * @param key
	 * @param value
	 */
	public void saveLongArray(SharedPreferences.Editor arrayEditor, String key,ArrayList<Long> value){		
		if(value == null){
			removeKey(arrayEditor, key);
		}else{						
			arrayEditor.putString(key, longListToString(value));				
		}		
	}
	
	/**
	 * Devuelve un array de enteros de la caché
	 * @param key
	 * @return
	 */
	public ArrayList<Integer> getIntegerArray(String key){
		String s =  getString(key);
		if (s == null){
			return null;
		} else {
			return stringToListInteger(s);
		}
	}

	/**
	 * Devuelve un boolean de la caché
	 * @param key
	 * @return
	 */
	public boolean getBoolean(String key, boolean defaultValue){		
		if (this.preferences.contains(key)){
			return preferences.getBoolean(key, defaultValue);
		}else{
			return defaultValue;
		}	
	}

	/**
	 * Guarda u borra (si value es null) un float en la caché
	 * @param key
	 * @param value
	 */
	public void saveFloat(String key,Float value){
		if(value == null){
			removeKey(key);
		}else{
			SharedPreferences.Editor stringEditor = this.preferences.edit();
			stringEditor.putFloat(key, value);			
			stringEditor.commit();
		}			
	}
	
	/**
	 * Guarda u borra (si value es null) un float en la caché. 
	 * @param key
	 * @param value
	 */
	public void saveFloat(SharedPreferences.Editor editor, String key,Float value){
		if(value == null){
			removeKey(editor, key);
		}else{			
			editor.putFloat(key, value);						
		}				
	}
	
	/**
	 * Devuelve un float de la caché. Como android no admite flotantes nulos, hemos utilizado una constante como valor a
	 * devolver cuando el valor no ha sido insertado previamente. 
	 * @param key
	 * @return
	 */
	public float getFloat(String key){		
		if (this.preferences.contains(key)){
			// A stored -1f and a missing key both return FLOAT_NULL_VALUE.
			return preferences.getFloat(key, FLOAT_NULL_VALUE);
		}else{
			return FLOAT_NULL_VALUE;
		}	
	}
	
	/**
	 * Guarda u borra (si value es null) un JSON en la caché
	 * @param key
	 * @param value
	 */
	public void saveJSON(String key,JSONObject value){
		if(value == null){
			removeKey(key);
		}else{			
			String jsonString = value.toString();
			SharedPreferences.Editor stringEditor = this.preferences.edit();
			stringEditor.putString(key, jsonString);			
			stringEditor.commit();
		}			
	}
	
	/**
	 * Guarda u borra (si value es null) un JSON en la caché
	 * @param key
	 * @param value
	 */
	public void saveJSON(SharedPreferences.Editor stringEditor, String key,JSONObject value){
		if(value == null){
			removeKey(stringEditor, key);
		}else{							
			stringEditor.putString(key, value.toString());						
		}				
	}
	
	/**
	 * Devuelve un JSON de la caché
	 * @param key
	 * @return
	 */
	public JSONObject getJSON(String key){ 
		if(this.preferences.contains(key)){
			String jsonString = preferences.getString(key, null);
			try {
				// A malformed stored string throws an unchecked exception instead of returning
				// null. Writing a non-JSON string under a JSON key with saveString would trigger
				// this.
				return new JSONObject(jsonString);
			} catch (JSONException e) {
				// Si entramos aquí, será que el string JSON esta mal formado. Como no debería ocurrir, por eso lanzamos
				// una excepción en tiempo de ejecución.
				throw new RuntimeException(e);
			}
		}else{
			return null;
		}	
	}
	
	/**
	 * Guarda un icono en la caché
	 * @param key
	 * @param icon
	 * @param content
	 * @throws IOException
	 */
	public void saveIcon(String key, Bitmap icon, byte[] content) throws IOException{
		// The bitmap is ignored; only the raw bytes are written, under the key used directly as
		// the file name.
		saveFile(key, content);
	}
	
	/**
	 * Dado el nombre del fichero de un icono, carga y devuelve el mismo  
	 * @param key
	 * @return
	 */
	public Bitmap loadIcon(String key){		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		// inPurgeable and inInputShareable apply only on older Android releases and are ignored on
		// newer ones.
		options.inPurgeable = true;
		options.inInputShareable = true;
		try{
			// The opened stream is closed after decoding. Any failure, including a missing file,
			// gives null.
			InputStream iconStream = context.openFileInput(key);
			try{
				return BitmapFactory.decodeStream(iconStream,null,options);
			}finally{
				iconStream.close();
			}
		}catch (Exception e) {
			// Si el fichero no se puede leer devolvemos null
			return null;
		}		
	}
	
	/**
	 * Dado el fichero del icono, lo carga y devuelve el mismo
	 * @param iconFile
	 * @return
	 */
	public Bitmap loadIcon(File iconFile){	
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			FileInputStream iconStream = new FileInputStream(iconFile);
			try{
				return BitmapFactory.decodeStream(iconStream,null,options);
			}finally{
				iconStream.close();
			}
		}catch (Exception e) {
			// Si el fichero no se puede leer devolvemos null
			return null;
		}
	}
	
	/**
	 * Devuelve un InputStream con el contenido cacheado para la url
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public InputStream getCachedFileForUrlAsInputStream(String url) throws IOException{
		// URLs map to files by their MD5, so any URL gives a valid private file name. The same
		// hash must be used when saving and when loading.
		return loadFileAsInputStream(MD5Utils.calculateMD5(url));	
	}
	
	/**
	 * Devuelve el contenido cacheado para la url
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public byte[] getCachedFileForUrl(String url) throws IOException{
		return loadFile(MD5Utils.calculateMD5(url));	
	}
	
	/**
	 * Guarda un fichero en la caché con el nombre derivado de la url
	 * @param url
	 * @param content
	 * @throws IOException
	 */
	public void saveFileWithUrl(String url, byte[] content) throws IOException{
		saveFile(MD5Utils.calculateMD5(url), content);
	}
	
	/**
	 * Guarda una fichero en la caché
	 * @param url
	 * @param content
	 * @throws IOException
	 */
	public void saveFile(String url, byte[] content) throws IOException{
		// MODE_PRIVATE overwrites any existing file. The name must not contain path separators, or
		// openFileOutput throws.
		OutputStream fileOutputStream = context.openFileOutput(url,Context.MODE_PRIVATE);
		// The stream is closed even if write throws.
		try{
			fileOutputStream.write(content);
		}finally{
			fileOutputStream.close();
		}
	}
		
	/**
	 * Comprueba si existe un fichero en la caché
	 * @param url
	 * @throws IOException
	 */
	public boolean hasCachedFile(String url) throws IOException{
		// This never actually throws despite its throws clause.
		return context.getFileStreamPath(url).exists();
	}
	
	/**
	 * Devuelve el contenido cacheado para un fichero en la caché
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public byte[] loadFile(String fileName) throws IOException{
		int iRead;
		// The 10000-byte buffer only sets the read chunk size; files of any length are read in
		// full.
		byte[] buf = new byte[10000];
		FileInputStream fileInputStream = null;
		
		try{
			fileInputStream = context.openFileInput(fileName);
		}catch (FileNotFoundException e) {
			// Si el fichero no existe devolvemos null
			return null;
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The stream is closed even if an IOException occurs during the read.
		try{
			while ((iRead=fileInputStream.read(buf)) != -1)
				baos.write(buf,0,iRead);
		}finally{
			fileInputStream.close();
		}
		return baos.toByteArray();	
	}
	
	/**
	 * Devuelve un InputStream con el contenido cacheado para un fichero en la caché
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	protected InputStream loadFileAsInputStream(String fileName) throws IOException{
		try{
			return  context.openFileInput(fileName);
		}catch (FileNotFoundException e) {
			// Si el fichero no existe devolvemos null
			return null;
		}	
	}
	
	/**
	 * Convierte una lista de string a un string separado por comas
	 * @param list
	 * @return
	 */
	protected static String listToString(ArrayList<String> list){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++){
			sb.append(list.get(i));
			if (i < list.size()-1){
				sb.append(",");
			}
		}
		return sb.toString();	
	}
	
	/**
	 * Convierte un string separado por comas a una lista de string
	 * @param string
	 * @return
	 */
	protected static ArrayList<String> stringToList(String string){
		ArrayList<String> lista = new ArrayList<String>();
		// A null or empty string gives an empty list, never null.
		if (string == null || string.length() <= 0){
			return lista;
		} else {
			for (String s: string.split(",")){
				if (s.length() != 0){
					lista.add(s);
				}
			}
			return lista;
		}
	}
	
	/**
	 * Convierte un string separado por comas a una lista de enteros
	 * @param string
	 * @return
	 */
	protected static ArrayList<Integer> stringToListInteger(String string){
		ArrayList<Integer> lista = new ArrayList<Integer>();
		if (string == null || string.length() <= 0){
			return lista;
		} else {
			for (String s: string.split(",")){
				if (s.length() != 0){
					// A non-numeric item throws NumberFormatException, and so does an item padded
					// with spaces such as " 2".
					lista.add(Integer.parseInt(s));
				}
			}
			return lista;
		}
	}
	
	protected static String longListToString(ArrayList<Long> list){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++){
			sb.append(String.valueOf(list.get(i)));
			if (i < list.size()-1){
				sb.append(",");
			}
		}
		return sb.toString();	
	}
	
	protected static String integerListToString(ArrayList<Integer> list){
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++){
			sb.append(String.valueOf(list.get(i)));
			if (i < list.size()-1){
				sb.append(",");
			}
		}
		return sb.toString();	
	}
	
	protected static ArrayList<Long> stringToLongList(String string){
		ArrayList<Long> lista = new ArrayList<Long>();
		if (string == null || string.length() <= 0){
			return lista;
		} else {
			for (String s: string.split(",")){
				if (s.length() != 0){
					lista.add(Long.valueOf(s));
				}
			}
			return lista;
		}
	}

	public void printCacheStatus() {
		StringBuilder sb = new StringBuilder();
		
		Map<String, ?> allPrefs = preferences.getAll(); 
		Set<String> keys = allPrefs.keySet();
		for (String key : keys) {
			sb.append(key+": "+allPrefs.get(key)+"\n");
		}
		
		// Lists only top-level names in the files directory. It would throw if listFiles returned
		// null.
		File[] files = context.getFilesDir().listFiles();
	    for (File file : files) {
			sb.append(file.getName()+"\n");
		}
	    LogUtils.d(sb.toString());
	}

	public String getSharedPreferencesCode() {
		return this.APPLICATION_CACHE_SHARED_PREFERENCE;
	}
	
	public SharedPreferences.Editor getPreferencesEditor(){
		// A fresh editor on each call; changes are stored only when the caller commits or applies
		// it.
		return this.preferences.edit();
	}
			
}
