<?xml version="1.0" encoding="UTF-8"?>
<!-- Shared by the report stylesheets: a page showing a result document as nested sections, one per
	element, with its attributes in a table and its text. LINK, DIR and FILENAME attributes become links. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8" indent="yes"/>

	<!-- the directory the page is written to -->
	<xsl:param name="outputdir"/>

	<!-- A page: title, and for pages in the report directory the style sheet and the logo -->
	<xsl:template name="page">
		<xsl:param name="title"/>
		<xsl:param name="root" select="false()"/>
		<html>
			<head>
				<title><xsl:value-of select="$title"/></title>
				<xsl:if test="$root"><link rel="stylesheet" type="text/css" href="wave.css"/></xsl:if>
			</head>
			<body>
				<xsl:if test="$root"><img src="images/logo-wbem.png" alt="WAVE"/></xsl:if>
				<h1><xsl:value-of select="$title"/></h1>
				<xsl:apply-templates select="/*"/>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="*">
		<div class="{name()}">
			<b><xsl:value-of select="name()"/></b>
			<xsl:if test="@*[name() != 'CREDENTIAL' and name() != 'KEYSTORE_PASSWORD']">
				<table border="1">
					<xsl:for-each select="@*[name() != 'CREDENTIAL' and name() != 'KEYSTORE_PASSWORD']">
						<tr>
							<th align="left"><xsl:value-of select="name()"/></th>
							<td>
								<xsl:if test="name() = 'RESULT'"><xsl:attribute name="class"><xsl:value-of select="."/></xsl:attribute></xsl:if>
								<xsl:call-template name="value"/>
							</td>
						</tr>
					</xsl:for-each>
				</table>
			</xsl:if>
			<xsl:if test="text()[normalize-space()]">
				<pre><xsl:for-each select="text()"><xsl:value-of select="."/></xsl:for-each></pre>
			</xsl:if>
			<blockquote><xsl:apply-templates select="*"/></blockquote>
		</div>
	</xsl:template>

	<!-- An attribute value, as a link where it names a page -->
	<xsl:template name="value">
		<xsl:choose>
			<xsl:when test="name() = 'FILENAME' and contains(., '.html')">
				<a href="{.}"><xsl:value-of select="."/></a>
			</xsl:when>
			<xsl:when test="(name() = 'LINK' or name() = 'DIR') and string(.)">
				<xsl:variable name="href">
					<xsl:call-template name="relative"><xsl:with-param name="path" select="."/></xsl:call-template>
				</xsl:variable>
				<a>
					<xsl:attribute name="href">
						<xsl:value-of select="$href"/>
						<xsl:if test="name() = 'DIR'">/index.html</xsl:if>
					</xsl:attribute>
					<xsl:value-of select="."/>
				</a>
			</xsl:when>
			<xsl:otherwise><xsl:value-of select="."/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<!-- A path written from the working directory, made relative to the output directory: after
		outputdir, or else after the output directory's own name -->
	<xsl:template name="relative">
		<xsl:param name="path"/>
		<xsl:variable name="name">
			<xsl:call-template name="last-segment"><xsl:with-param name="path" select="$outputdir"/></xsl:call-template>
		</xsl:variable>
		<xsl:choose>
			<xsl:when test="starts-with($path, concat($outputdir, '/'))">
				<xsl:value-of select="substring-after($path, concat($outputdir, '/'))"/>
			</xsl:when>
			<xsl:when test="contains($path, concat('/', $name, '/'))">
				<xsl:value-of select="substring-after($path, concat('/', $name, '/'))"/>
			</xsl:when>
			<xsl:otherwise><xsl:value-of select="$path"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>

	<xsl:template name="last-segment">
		<xsl:param name="path"/>
		<xsl:choose>
			<xsl:when test="contains($path, '/')">
				<xsl:call-template name="last-segment"><xsl:with-param name="path" select="substring-after($path, '/')"/></xsl:call-template>
			</xsl:when>
			<xsl:otherwise><xsl:value-of select="$path"/></xsl:otherwise>
		</xsl:choose>
	</xsl:template>
</xsl:stylesheet>
