/*
 * Empty abstract class fixing the type parameter to SearchExtractor, adding no members.
 */
package com.telnodor.tubemusicplayer.utils;

import org.schabi.newpipe.extractor.search.SearchExtractor;

abstract public class DefaultSearchExtractorTest
        extends DefaultListExtractorTest<SearchExtractor>{

}
