/*
 * Stand-in for the class handling of the separate WBEM server product's repository, written for
 * this project. It sits in the package of CIMOMUtils, whose members are package-private, and
 * leaves the qualifier inheritance and checks to it.
 */
package org.brileria.wbem.repository;

import com.ws.wbem.jserver.CIMRepository;

import java.util.ArrayList;

import javax.cim.CIMClass;
import javax.cim.CIMClassProperty;
import javax.cim.CIMDataType;
import javax.cim.CIMMethod;
import javax.cim.CIMObjectPath;
import javax.cim.CIMQualifier;
import javax.wbem.WBEMException;

/**
 * Builds the class a repository stores from the class a client gives and its superclass.
 */
public class ClassResolver
{
	private final CIMOMUtils mUtils;

	/**
	 * @param repository the repository that CIMOMUtils looks classes up in
	 */
	public ClassResolver(CIMRepository repository)
	{
		mUtils = new CIMOMUtils(repository);
	}

	/**
	 * Elements and qualifiers marked propagated in the given class are dropped and inherited anew
	 * from the superclass; the class's own properties are checked by CIMOMUtils.verifyQualifiers.
	 * 
	 * @param namespace the namespace of both classes
	 * @param cc the class as the client gives it
	 * @param superClass its superclass with all its elements, or null
	 * @return the class with its inherited properties, methods and qualifiers
	 * @throws WBEMException if a qualifier check fails
	 */
	public CIMClass resolve(String namespace, CIMClass cc, CIMClass superClass) throws WBEMException
	{
		CIMQualifier<?>[] quals = local(cc.getQualifiers());
		ArrayList<CIMClassProperty<?>> props = new ArrayList<CIMClassProperty<?>>();
		ArrayList<CIMMethod<?>> methods = new ArrayList<CIMMethod<?>>();
		boolean association = cc.isAssociation();
		if (null != superClass)
		{
			quals = mUtils.assignInheritedQualifiers(quals, superClass.getQualifiers());
			association |= superClass.isAssociation();
			for (CIMClassProperty<?> sp : superClass.getProperties())
			{
				CIMClassProperty<?> p = cc.getProperty(sp.getName());
				if ((null == p) || p.isPropagated())
					props.add(new CIMClassProperty(sp.getName(), sp.getDataType(), sp.getValue(),
							inherited(sp.getQualifiers()), sp.isKey(), true));
			}
			for (CIMMethod<?> sm : superClass.getMethods())
			{
				CIMMethod<?> m = cc.getMethod(sm.getName());
				if ((null == m) || m.isPropagated())
					methods.add(new CIMMethod(sm.getName(), sm.getDataType(),
							inherited(sm.getQualifiers()), sm.getParameters(), true));
			}
		}
		for (CIMClassProperty<?> p : cc.getProperties())
		{
			if (p.isPropagated())
				continue;
			CIMClassProperty<?> sp = (null == superClass) ? null : superClass.getProperty(p.getName());
			CIMQualifier<?>[] pq = local(p.getQualifiers());
			if (null != sp)
				pq = mUtils.assignInheritedQualifiers(pq, sp.getQualifiers());
			CIMClassProperty<?> np = new CIMClassProperty(p.getName(), p.getDataType(), p.getValue(), pq,
					p.isKey() || ((null != sp) && sp.isKey()), false);
			mUtils.verifyQualifiers(np, cc.getName(), namespace, superClass, p.getName(),
					p.getDataType(), np.isKey());
			association |= (CIMDataType.REFERENCE == p.getDataType().getType());
			props.add(np);
		}
		for (CIMMethod<?> m : cc.getMethods())
		{
			if (m.isPropagated())
				continue;
			CIMMethod<?> sm = (null == superClass) ? null : superClass.getMethod(m.getName());
			CIMQualifier<?>[] mq = local(m.getQualifiers());
			if (null != sm)
				mq = mUtils.assignInheritedQualifiers(mq, sm.getQualifiers());
			methods.add(new CIMMethod(m.getName(), m.getDataType(), mq, m.getParameters(), false));
		}
		boolean keyed = false;
		for (CIMClassProperty<?> p : props)
			keyed |= p.isKey();
		return new CIMClass(new CIMObjectPath(null, null, null, namespace, cc.getName(), null),
				(null == superClass) ? null : superClass.getName(),
				quals, props.toArray(new CIMClassProperty[props.size()]),
				methods.toArray(new CIMMethod[methods.size()]), association, keyed);
	}

	/**
	 * @return the qualifiers not marked propagated
	 */
	private static CIMQualifier<?>[] local(CIMQualifier<?>[] quals)
	{
		ArrayList<CIMQualifier<?>> l = new ArrayList<CIMQualifier<?>>();
		if (null != quals)
			for (CIMQualifier<?> q : quals)
				if (!q.isPropagated())
					l.add(q);
		return l.toArray(new CIMQualifier[l.size()]);
	}

	/**
	 * @return the qualifiers an element passes on to a subclass that does not override it
	 */
	private CIMQualifier<?>[] inherited(CIMQualifier<?>[] quals)
	{
		return mUtils.assignInheritedQualifiers(new CIMQualifier[0], quals);
	}
}
