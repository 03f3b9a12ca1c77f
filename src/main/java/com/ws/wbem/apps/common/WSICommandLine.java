package com.ws.wbem.apps.common;

import com.ws.utilities.cli.CLICommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The command line of a WAVE program: commands given as name=value, all of them required, and
 * options given as -name, optionally followed by a value. Other arguments are left to the
 * program. With -h, or when the arguments break these rules, parse prints the usage and ends the
 * program.
 */
public class WSICommandLine {

	private final String mTitle;

	private List<String> mOptions = new ArrayList<String>();

	private final ArrayList<CLICommand> mCommands = new ArrayList<CLICommand>();

	private final ArrayList<String> mExamples = new ArrayList<String>();

	private final HashMap<String, String> mCommandValues = new HashMap<String, String>();

	/**
	 * Option name to its value; the value is null for an option given without one.
	 */
	private final HashMap<String, String> mOptionValues = new HashMap<String, String>();

	/**
	 * Creates a command line.
	 * 
	 * @param title
	 *            the program title, first line of the usage
	 */
	public WSICommandLine(String title) {
		mTitle = title;
	}

	/**
	 * Adds a command.
	 * 
	 * @param command
	 *            the command
	 */
	public void addCommand(CLICommand command) {
		mCommands.add(command);
	}

	/**
	 * Adds an example line to the usage.
	 * 
	 * @param example
	 *            the example
	 */
	public void addExample(String example) {
		mExamples.add(example);
	}

	/**
	 * Returns the value of a command, or null if it was not given.
	 * 
	 * @param name
	 *            the command name
	 * @return the value
	 */
	public String getCommandValue(String name) {
		return mCommandValues.get(name);
	}

	/**
	 * Returns the value that followed an option, or null.
	 * 
	 * @param name
	 *            the option name, without "-"
	 * @return the value
	 */
	public String getOptionValue(String name) {
		return mOptionValues.get(name);
	}

	/**
	 * Returns whether an option was given.
	 * 
	 * @param name
	 *            the option name, without "-"
	 * @return whether it was given
	 */
	public boolean isOptionSelected(String name) {
		return mOptionValues.containsKey(name);
	}

	/**
	 * Parses the arguments. Prints the usage and ends the program on -h (status 0), on an
	 * undeclared option or a missing command (status 1).
	 * 
	 * @param args
	 *            the program arguments
	 */
	public void parse(String[] args) {
		String error = null;
		for (int i = 0; i < args.length && null == error; i++) {
			if (args[i].startsWith("-")) {
				String option = args[i].substring(1);
				if (!mOptions.contains(option)) {
					error = "Unknown option: " + args[i];
				} else if (i + 1 < args.length && !args[i + 1].startsWith("-") && null == command(args[i + 1])) {
					mOptionValues.put(option, args[++i]);
				} else {
					mOptionValues.put(option, null);
				}
			} else if (null != command(args[i])) {
				mCommandValues.put(command(args[i]), args[i].substring(args[i].indexOf('=') + 1));
			}
		}
		for (CLICommand command : mCommands) {
			if (null == error && !isOptionSelected("h") && !mCommandValues.containsKey(command.getName())) {
				error = "Missing command: " + command.getName() + "=";
			}
		}
		if (null != error || isOptionSelected("h")) {
			if (null != error) {
				System.out.println(error);
			}
			System.out.print(getUsage());
			System.exit(null == error ? 0 : 1);
		}
	}

	/**
	 * Declares the options the program takes.
	 * 
	 * @param options
	 *            the option names, without "-"
	 */
	public void setOptions(String[] options) {
		mOptions = Arrays.asList(options);
	}

	/**
	 * Returns the name of the declared command an argument name=value gives, or null.
	 */
	private String command(String arg) {
		for (CLICommand command : mCommands) {
			if (arg.startsWith(command.getName() + "=")) {
				return command.getName();
			}
		}
		return null;
	}

	/**
	 * Returns the usage: title, commands with their descriptions, options and examples.
	 */
	private String getUsage() {
		StringBuilder usage = new StringBuilder(mTitle).append("\nUsage:");
		for (CLICommand command : mCommands) {
			usage.append(' ').append(command.getName()).append("=<value>");
		}
		for (String option : mOptions) {
			usage.append(" [-").append(option).append(']');
		}
		usage.append('\n');
		for (CLICommand command : mCommands) {
			usage.append("  ").append(command.getName()).append("=<value>\t").append(command.getDescription()).append('\n');
		}
		for (String example : mExamples) {
			usage.append("Example: ").append(example).append('\n');
		}
		return usage.toString();
	}
}
