/*
 * Maps engine file paths to asset names by stripping leading "./" and "/" prefixes.
 */
package com.valvizo.SexyAppFramework;

public class AndroidAssetUtils
{
	// Engine paths are relative to the asset root: "./images/a.png" and "/images/a.png" give "images/a.png".
	public static String GetAssetNameFromFileName(String InFilename)
	{
		String name = InFilename;
		// Loops until neither prefix is left: "/./a" becomes "./a" and then "a"; "" comes back
		// unchanged.
		while (true)
		{
			if (name.startsWith("./"))
				name = name.substring(2);
			else if (name.startsWith("/"))
				name = name.substring(1);
			else
				return name;
		}
	}
}
