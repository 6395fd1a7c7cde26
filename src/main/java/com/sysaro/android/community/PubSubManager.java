/*
 * Keeps one process-wide cache of node objects keyed by node id and builds requests addressed to a
 * service derived from the connection. createNode and getNode both choose between v and
 * org.jivesoftware.smackx.d.f from a leaf check, set the service on the node and cache it;
 * deleteNode evicts the entry. The static helpers assemble a request and pass it to f.a with the
 * connection.
 */
package com.sysaro.android.community;

import com.sysaro.android.Globals;
import com.sysaro.android.emoji.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.K;
import org.jivesoftware.smack.c.g;
import org.jivesoftware.smack.c.l;
import org.jivesoftware.smackx.b.k;
import org.jivesoftware.smackx.d.B;
import org.jivesoftware.smackx.d.C;
import org.jivesoftware.smackx.d.E;
import org.jivesoftware.smackx.d.i;
import org.jivesoftware.smackx.d.m;
import org.jivesoftware.smackx.d.n;
import org.jivesoftware.smackx.d.v;
import org.jivesoftware.smackx.d.w;
import org.jivesoftware.smackx.f;

public final class PubSubManager {
   /**
    * Created once at class initialization; the static block then registers this single instance
    * with Globals.
    */
   private static final PubSubManager instance = new PubSubManager();
   /**
    * An entry lives until deleteNode removes it, so later getNode calls for that id skip the
    * lookup request.
    */
   private Map<String, w> nodes = new ConcurrentHashMap<>();
   private String jid = null;


   static {
      Globals.getInstance().register(instance);
   }

   public static PubSubManager getInstance() {
      return instance;
   }

   public final w createNode(org.jivesoftware.smack.d_2 connection, String nodeId, f config) throws K {
      String service = null;
      // Carries a create element for nodeId. The target is "pubsub." plus connection.b() when
      // isEmpty accepts the null argument, and null otherwise.
      org.jivesoftware.smackx.d.b.a_2 request = buildPubSubIq(StringUtils.isEmpty((String)null)?"pubsub." + connection.b():null, g.b, new B(E.CREATE, nodeId), (org.jivesoftware.smackx.d.b.b_2)null);
      boolean isLeaf = true;
      if(config != null) {
         request.addExtension(new m(n.CONFIGURE, config));
         org.jivesoftware.smackx.g nodeTypeField = config.b(i.node_type.a());
         if(nodeTypeField != null) {
            // The node counts as a leaf unless the config's node_type field has a first value
            // other than C.leaf's string. Without any config it is always a leaf.
            isLeaf = ((String)nodeTypeField.c().next()).equals(C.leaf.toString());
         }
      }

      if(StringUtils.isEmpty((String)null)) {
         String pubsubService = "pubsub." + connection.b();
      }

      g iqType = g.b;
      // The request goes to f.a before any node object is created or cached, so a K thrown here
      // leaves the cache unchanged.
      android.support.design.widget.f.a(connection, request);
      w node;
      if(isLeaf) {
         node = new v(nodeId);
      } else {
         node = new org.jivesoftware.smackx.d.f(nodeId);
      }

      if(StringUtils.isEmpty((String)null)) {
         service = "pubsub." + connection.b();
      }

      node.a(service);
      this.nodes.put(node.a(), node);
      return node;
   }

   public final <T extends w> T getNode(org.jivesoftware.smack.d_2 connection, String nodeId) throws K {
      String service = null;
      w node = this.nodes.get(nodeId);
      if(node == null) {
         org.jivesoftware.smackx.b.i info = new org.jivesoftware.smackx.b.i();
         String to;
         if(StringUtils.isEmpty((String)null)) {
            to = "pubsub." + connection.b();
         } else {
            to = null;
         }

         info.setTo(to);
         info.b(nodeId);
         // Only the first element of b() from the returned info is read; its c() decides the node
         // type. A K from f.a propagates with nothing cached.
         k identity = (k)((org.jivesoftware.smackx.b.i)android.support.design.widget.f.a(connection, info)).b().next();
         if(identity.c().equals(C.leaf.toString())) {
            node = new v(nodeId);
         } else {
            node = new org.jivesoftware.smackx.d.f(nodeId);
         }

         if(StringUtils.isEmpty((String)null)) {
            service = "pubsub." + connection.b();
         }

         node.a(service);
         this.nodes.put(nodeId, node);
      }

      // Unchecked cast: a caller that expects the other node type gets a ClassCastException where
      // the result is assigned.
      return (T) node;
   }

   public final void deleteNode(org.jivesoftware.smack.d_2 connection, String nodeId) throws K {
      g iqType = g.b;
      B deleteElement = new B(E.DELETE, nodeId);
      org.jivesoftware.smackx.d.b.b_2 namespace = E.DELETE.a();
      String to;
      if(StringUtils.isEmpty((String)null)) {
         to = "pubsub." + connection.b();
      } else {
         to = null;
      }

      dispatchRequest(connection, to, iqType, deleteElement, namespace);
      // Eviction follows the request, so if dispatchRequest throws K the cached node stays.
      this.nodes.remove(nodeId);
   }

   public static org.jivesoftware.smackx.d.b.a_2 buildPubSubIq(String to, g iqType, org.jivesoftware.smack.c.m extension, org.jivesoftware.smackx.d.b.b_2 namespace) {
      org.jivesoftware.smackx.d.b.a_2 request = new org.jivesoftware.smackx.d.b.a_2();
      request.setTo(to);
      request.a(iqType);
      // A null namespace skips the a(namespace) call; sendRequest always passes null.
      if(namespace != null) {
         request.a(namespace);
      }

      request.addExtension(extension);
      return request;
   }

   public static l sendRequest(org.jivesoftware.smack.d_2 connection, String to, g iqType, org.jivesoftware.smack.c.m extension) throws K {
      return dispatchRequest(connection, to, iqType, extension, (org.jivesoftware.smackx.d.b.b_2)null);
   }

   private static l dispatchRequest(org.jivesoftware.smack.d_2 connection, String to, g iqType, org.jivesoftware.smack.c.m extension, org.jivesoftware.smackx.d.b.b_2 namespace) throws K {
      return android.support.design.widget.f.a(connection, buildPubSubIq(to, iqType, extension, namespace));
   }
}
