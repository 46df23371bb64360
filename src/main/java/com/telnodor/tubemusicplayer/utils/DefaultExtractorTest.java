/*
 * Empty abstract base typed by an Extractor subclass, declaring no members.
 */
package com.telnodor.tubemusicplayer.utils;

import org.schabi.newpipe.extractor.Extractor;

abstract public class DefaultExtractorTest<T extends Extractor> {

}
