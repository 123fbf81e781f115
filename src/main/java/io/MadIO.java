package io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps the entries of one .PS file, which a server admin can edit by hand: one "key: value" a
 * line, and a list as a "key:" line followed by one "- element" line for each element.
 */
public class MadIO
{
	File file;
	Map<String, Object> entries = new LinkedHashMap<String, Object>();

	public MadIO(File file)
	{
		this.file = file;
	}

	public void load()
	{
		try
		{
			reload();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Forgets all entries and reads the file again. A whole number comes back as Integer.
	 */
	public void reload() throws IOException
	{
		entries.clear();
		List<String> list = null;
		for(String line : Files.readAllLines(file.toPath()))
		{
			int separator = line.indexOf(": ");
			if(list != null && line.startsWith("- "))
			{
				list.add(line.substring(2));
			} else if(separator < 0 && line.endsWith(":"))
			{
				list = new ArrayList<String>();
				entries.put(line.substring(0, line.length() - 1), list);
			} else if(separator >= 0)
			{
				list = null;
				String value = line.substring(separator + 2);
				entries.put(line.substring(0, separator), value.matches("-?\\d{1,9}") ? Integer.valueOf(value) : value);
			}
		}
	}

	public void store()
	{
		List<String> lines = new ArrayList<String>();
		for(Map.Entry<String, Object> entry : entries.entrySet())
		{
			if(entry.getValue() instanceof List)
			{
				lines.add(entry.getKey() + ":");
				for(Object element : (List<?>) entry.getValue())
				{
					lines.add("- " + element);
				}
			} else
			{
				lines.add(entry.getKey() + ": " + entry.getValue());
			}
		}
		try
		{
			Files.write(file.toPath(), lines);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public Object getObject(String key)
	{
		return entries.get(key);
	}

	public String getString(String key)
	{
		return Objects.toString(entries.get(key), null);
	}

	/**
	 * @param value A String, or a List of Strings
	 * @throws StringContainsWrongCharset if the key holds ": " or starts with "- ", or either holds a line break
	 */
	public void set(String key, Object value) throws StringContainsWrongCharset
	{
		if(key.contains(": ") || key.startsWith("- ") || (key + value).matches("(?s).*[\r\n].*"))
		{
			throw new StringContainsWrongCharset(key + ": " + value);
		}
		entries.put(key, value);
	}

	public void remove(String key)
	{
		entries.remove(key);
	}
}
