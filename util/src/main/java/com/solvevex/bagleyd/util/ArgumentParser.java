package com.solvevex.bagleyd.util;

import java.util.HashMap;
import java.util.Map;

/**
 * ArgumentParser - reads command line arguments of the form -name=value (or -name alone)
 */

public class ArgumentParser
{
  Map<String, String> options = new HashMap<String, String>();

  /**
   * Arguments that do not start with '-' are ignored. An option without '=' has no value, so
   * "-?" is found by hasOption("?") and getOption("?") is null.
   */
  public ArgumentParser(String[] args)
  {
    for (String arg : args)
    {
      // A lone "-" is skipped as well, since it names no option.
      if (arg.length() < 2 || arg.charAt(0) != '-')
        continue;
      // Only the first '=' splits, so "-a=b=c" gives a the value "b=c". A repeated name keeps its
      // last value.
      int equals = arg.indexOf('=');
      if (equals < 0)
        options.put(arg.substring(1), null);
      else
        options.put(arg.substring(1, equals), arg.substring(equals + 1));
    }
  }

  public boolean hasOption(String name)
  {
    return(options.containsKey(name));
  }

  public String getOption(String name)
  {
    return(options.get(name));
  }

}
