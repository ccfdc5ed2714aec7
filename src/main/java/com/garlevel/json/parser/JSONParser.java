package com.garlevel.json.parser;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.ParseException;

import com.garlevel.json.JSONArray;
import com.garlevel.json.JSONObject;

/**
 * org.json.simple parser that builds com.garlevel.json.JSONObject and JSONArray containers, which
 * callers may read as either the application's or org.json.simple's types.
 */
public class JSONParser extends org.json.simple.parser.JSONParser {

	/**
	 * The factory holds no state, so one instance serves every parser.
	 */
	private static final ContainerFactory FACTORY = new ContainerFactory() {
		@Override
		public Map createObjectContainer() {
			return new JSONObject();
		}

		// The spelling creatArrayContainer is the name ContainerFactory declares, so @Override
		// fails to compile if it is corrected.
		@Override
		public List creatArrayContainer() {
			return new JSONArray();
		}
	};

	@Override
	public Object parse(String s) throws ParseException {
		return super.parse(s, FACTORY);
	}

	@Override
	public Object parse(Reader in) throws IOException, ParseException {
		return super.parse(in, FACTORY);
	}

}
