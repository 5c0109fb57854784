package unnamed;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Static lookup from file extensions to bundled GIF icons, with a generic file icon for anything
 * unmatched. All icons are created when the class is first initialized, not on demand.
 */
public class bu {

	/**
	 * The qualified name bu.selfClass lets this initializer read a field declared further down; a
	 * bare selfClass here would be an illegal forward reference. Static initializers run in
	 * textual order, so this line fills the class cache first and every table row below reuses it.
	 * selfClass has no initializer of its own, so nothing resets it to null after these lines have
	 * run.
	 */
	private final static Icon defaultFileIcon = new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/image/fFile.gif"));

	/**
	 * Each row holds an icon at index 0, then one or more lowercase extensions without the dot
	 * that share it. The lookup casts index 0 to ImageIcon and every later cell to String, so a
	 * row of any other shape throws ClassCastException when it is scanned or matched. Every image
	 * here is loaded once, during class initialization. If getResource cannot find a path it
	 * yields a null URL, which ImageIcon does not accept, so one missing image makes the whole
	 * class fail to initialize.
	 */
	private final static Object[][] iconTable = { 
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/abr.gif")), "abr" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/aca.gif")), "aca", "acg", "acs" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/acf.gif")), "acf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/aco.gif")), "aco", "act" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/acv.gif")), "acv", "atf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/acw.gif")), "acw" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ade.gif")), "ade" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/adn.gif")), "adn" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ado.gif")), "ado", "ahs", "atn", "ava", "axt", "ffo" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/adp.gif")), "adp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ahu.gif")), "ahu", "asv", "cha" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/aif.gif")), "aif", "aifc", "aiff", "avi", "asf", "asx", "au", "cda", "ivf", "mid", "midi", "mp3", "mpg", "m1v", "mp2", "mp2v", "mpa", "mpe", "mpeg", "mpv2", "rmi", "snd", "wav", "wax", "wm", "wma", "wmd", "wmp", "wms", "wmv", "wmx", "wmz", "wvx" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/aim.gif")), "aim" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ais.gif")), "ais" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/alv.gif")), "alv" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/amp.gif")), "amp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ams.gif")), "ams" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ani.gif")), "ani", "asa", "awx", "cdx", "cur", "drv", "hta", "ico", "ivt", "jod", "otf", "p10", "p7m", "pkg", "pko", "psw", "spl", "swf", "sys", "tlb" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/api.gif")), "api" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/apl.gif")), "apl", "8ba", "8bc", "8be", "8bf", "8bi", "8bp", "8bs", "8bx", "8by", "8li" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/asp.gif")), "asp", "ast" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/audiocd.gif")), "audiocd" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/bat.gif")), "bat" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/bkf.gif")), "bkf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/blg.gif")), "blg" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/blt.gif")), "blt" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/bmp.gif")), "bmp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/box.gif")), "box" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/bsc.gif")), "bsc" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/c.gif")), "c" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/cab.gif")), "cab" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/cat.gif")), "cat" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/cdf.gif")), "cdf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/cdp.gif")), "cdp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/cer.gif")), "cer", "crt", "der", "p7r", "p7b", "spc" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/chm.gif")), "chm" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/cht.gif")), "cht" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/cil.gif")), "cil" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/clp.gif")), "clp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/cnf.gif")), "cnf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/cov.gif")), "cov" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/cpl.gif")), "cpl" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/cpp.gif")), "cpp", "cxx" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/crl.gif")), "crl" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/csf.gif")), "csf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/csh.gif")), "csh" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/csv.gif")), "csv" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/db.gif")), "db", "386", "chk", "ocx", "sdb", "vxd" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ddf.gif")), "ddf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/desklink.gif")), "desklink" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/dib.gif")), "dib" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/dif.gif")), "dif", "slk" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/divx.gif")), "divx" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/dll.gif")), "dll" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/doc.gif")), "doc" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/dochtml.gif")), "dochtml", "dothtml" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/dot.gif")), "dot" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/dsm.gif")), "dsm" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/dsn.gif")), "dsn" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/dsp.gif")), "dsp", "dsw" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/dun.gif")), "dun", "pbk", "rnk" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/dvd.gif")), "dvd" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/eml.gif")), "eml", "userprofile" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/exe.gif")), "exe" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/fav.gif")), "fav" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/fdf.gif")), "fdf", "xfdf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/fon.gif")), "fon" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/fphtml.gif")), "fphtml" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/fpweb.gif")), "fpweb" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/gif.gif")), "gif", "emf", "png", "wmf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/gix.gif")), "gix", "gfi", "gfx", "gim", "gna", "gnx", "gwx", "gwz" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/gra.gif")), "gra" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/grd.gif")), "grd" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/grp.gif")), "grp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/h.gif")), "h" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/hlp.gif")), "hlp", "msrcincident" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/hpp.gif")), "hpp", "hxx" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/hpf.gif")), "hpf", "pnq", "scm", "uin" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ht.gif")), "ht" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/htm.gif")), "htm", "html", "htw", "htx", "stm", "url" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/htt.gif")), "htt" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/htx.gif")), "htx" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/icc.gif")), "icc", "icm", "msc" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/iii.gif")), "iii", "323", "uls" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ini.gif")), "ini", "css", "inf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ins.gif")), "ins", "isp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/iqy.gif")), "iqy" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/it.gif")), "it" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/its.gif")), "its" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/jar.gif")), "jar", "jnlp", "sst", "p7s" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/java.gif")), "java", "idl", "vep" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/job.gif")), "job" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/jpg.gif")), "jpg", "jfif", "jpe", "jpeg" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/js.gif")), "js", "jse" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/livereg.gif")), "livereg" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/lwv.gif")), "lwv" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/m3u.gif")), "m3u" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mad.gif")), "mad" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/maf.gif")), "maf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mag.gif")), "mag" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mam.gif")), "mam" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mapimail.gif")), "mapimail" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/maq.gif")), "maq" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mar.gif")), "mar" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mas.gif")), "mas" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mat.gif")), "mat" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mav.gif")), "mav" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/maw.gif")), "maw" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mcr.gif")), "mcr", "que" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mda.gif")), "mda" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mdb.gif")), "mdb" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mdbhtml.gif")), "mdbhtml" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mde.gif")), "mde" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mdn.gif")), "mdn" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mdp.gif")), "mdp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mdt.gif")), "mdt" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mdw.gif")), "mdw" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mdz.gif")), "mdz" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mht.gif")), "mht", "mhtml" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mmm.gif")), "mmm" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mov.gif")), "mov", "qt" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/msg.gif")), "msg", "oft" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/msi.gif")), "msi", "msp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/msstyles.gif")), "msstyles" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/mswmm.gif")), "mswmm" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/nfo.gif")), "nfo" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/nsf.gif")), "nsf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ntf.gif")), "ntf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/nmw.gif")), "nmw" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/nws.gif")), "nws" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/obj.gif")), "obj", "idb", "ilk", "pch", "pdb", "res", "sbr" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/odl.gif")), "odl" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/opx.gif")), "opx" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/oqy.gif")), "oqy" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/oss.gif")), "oss" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/pdf.gif")), "pdf", "pdx" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/pfm.gif")), "pfm" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/pfx.gif")), "pfx", "p12" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/pma.gif")), "pma", "pmc", "pml", "pmr", "pmw" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/pmg.gif")), "pmg" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/pot.gif")), "pot" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/pothtml.gif")), "pothtml" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ppa.gif")), "ppa" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/pps.gif")), "pps" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ppt.gif")), "ppt" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ppthtml.gif")), "ppthtml" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/prf.gif")), "prf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/psd.gif")), "psd", "eps", "pxr", "raw" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/psf.gif")), "psf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/psp.gif")), "psp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/pt.gif")), "pt" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/pwz.gif")), "pwz" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/qds.gif")), "qds" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ra.gif")), "ra", "ram", "rjs", "rm", "rmm", "rsml", "rv", "smi", "smil", "ssm" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/rar.gif")), "rar", "ace", "arj", "r00", "r01", "r02", "r03", "r04", "r05", "r06", "r07", "r08", "r09", "r10", "r11", "r12", "r13", "r14", "r15", "r16", "r17", "r18", "r19", "r20", "r21", "r22", "r23", "r24", "r25", "r26", "r27", "r28", "r29", "xxe" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/rat.gif")), "rat" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/rct.gif")), "rct", "rc" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/rdp.gif")), "rdp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/reg.gif")), "reg" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/rmf.gif")), "rmf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/rqy.gif")), "rqy" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/rtf.gif")), "rtf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/sct.gif")), "sct", "wsc" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/shb.gif")), "shb", "shs" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/snp.gif")), "snp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/sql.gif")), "sql" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/stl.gif")), "stl" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/svg.gif")), "svg", "svgz" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/theme.gif")), "theme" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/tif.gif")), "tif", "dcx", "pcx", "tiff", "wif", "xif" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ttc.gif")), "ttc" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/ttf.gif")), "ttf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/txt.gif")), "txt", "dic", "exc", "log", "scp", "wtx" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/udl.gif")), "udl" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/vbs.gif")), "vbs", "vbe", "wsf" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/vcf.gif")), "vcf", "p7c" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/wab.gif")), "wab" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/wbk.gif")), "wbk" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/webpnp.gif")), "webpnp" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/wht.gif")), "wht" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/wiz.gif")), "wiz" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/wizhtml.gif")), "wizhtml" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/wri.gif")), "wri" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/wsh.gif")), "wsh" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/x3d.gif")), "x3d" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xbm.gif")), "xbm" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xla.gif")), "xla" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xlb.gif")), "xlb" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xlc.gif")), "xlc" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xld.gif")), "xld" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xlk.gif")), "xlk" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xll.gif")), "xll" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xlm.gif")), "xlm" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xls.gif")), "xls" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xlshtml.gif")), "xlshtml" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xlt.gif")), "xlt" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xlthtml.gif")), "xlthtml" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xlv.gif")), "xlv" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xlw.gif")), "xlw" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xm.gif")), "xm", "s3m" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xml.gif")), "xml" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/xsl.gif")), "xsl" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/zap.gif")), "zap" },
			{ new ImageIcon((bu.selfClass == null? (bu.selfClass = classForName("bu")): bu.selfClass).getResource("/icon/zip.gif")), "zip", "gz", "lha", "lzh", "tar", "tgz", "uu", "uue" } };

	/**
	 * Maps a file name to the icon listed for its extension, ignoring case, or else to the generic
	 * file icon. Only the name string is examined; the file system is never consulted.
	 */
	public final static Icon getIconForFileName(String fileName) {
		
		int index = -1;
		String prefix = "";
	
		// Null and empty names get the default icon instead of throwing.
		if (fileName== null || "".equals(fileName)) return defaultFileIcon;
		// Only the text after the last dot counts. For example, "backup.tar.gz" yields "gz" and so
		// the zip.gif icon; "tar.gz" is never looked up. A leading dot counts as well, so ".zip"
		// yields "zip" and ".profile" yields "profile", which is not in the table.
		index = fileName.lastIndexOf(".");
		// Names with no dot at all, such as "Makefile", have no extension to look up.
		if (index==-1) return defaultFileIcon;

		prefix = fileName.substring(index+1);
		// A name ending in a dot, such as "report.", leaves an empty suffix and gets the default
		// icon.
		if ("".equals(prefix)) return defaultFileIcon;
		
		Icon icon = null;
		// Table entries are all lowercase, so lowering here makes "Photo.JPG" match "jpg". An
		// entry added with capital letters would never match. The lowering follows the default
		// locale.
		prefix = prefix.toLowerCase();

		// Every call scans every row of the table with no early exit, so the cost grows with the
		// total number of extensions listed.
		for (int row=0; row<iconTable.length; row++) {
			for (int col=1; col<iconTable[row].length; col++) {
				if (prefix.equals((String)iconTable[row][col])) {
					// Index 0 of a row is always its icon, so a match anywhere in the row returns
					// that row's image.
					icon = (ImageIcon)iconTable[row][0];
					// This break leaves only the inner loop. The scan goes on through every later
					// row, so an extension listed in more than one row resolves to the last such
					// row. For example, "htx" appears under htm.gif and again under htx.gif, and
					// it resolves to htx.gif.
					break;
				}
			}
		}

		// Extensions not listed fall back to the generic file icon. Since both that icon and the
		// table entries are created at initialization, this method never returns null.
		if (icon== null) icon = defaultFileIcon;
		// The returned icon is the single instance held in the table or in defaultFileIcon, shared
		// by every caller. Anything done to it is seen by every later lookup of the same
		// extension.
		return icon;
	}

	/**
	 * Directories and null both get the generic file icon rather than a folder icon. Any other
	 * File, including one that does not exist, is judged by its name alone. isDirectory reads the
	 * file system, so each call may touch the disk.
	 */
	public final static Icon getIconForFile(File file) {

		if (file==null || file.isDirectory()) 
			return defaultFileIcon;
		else 
			return getIconForFileName(file.getName());
	}
	

	// Class reference cached on first use, used to load the icon resources
	static Class selfClass;

	/**
	 * Turns the checked ClassNotFoundException into an Error, because the static field
	 * initializers that call this cannot throw checked exceptions. If the lookup fails, the Error
	 * propagates out of class initialization and the class cannot be used afterwards.
	 */
	static final Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// Only the message of the original exception is carried over; it is not attached as a
			// cause.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
